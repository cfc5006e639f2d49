// Stand-in for the TapTap SDK, which no registry serves.
package com.taptap.sdk.kit.internal;

import android.content.Context;

public final class TapTapKit {
    public static final TapTapKit INSTANCE = new TapTapKit();
    public Context context;

    public Context getContext() {
        return context;
    }
}
