// Stand-in for the TapTap SDK, which no registry serves.
// init checks the options, keeps the context and runs the review module's startup tasks.
package com.taptap.sdk.core;

import android.content.Context;

import com.taptap.sdk.initialize.Sdk_tap_review_TaskFactory;
import com.taptap.sdk.kit.internal.TapTapKit;
import com.taptap.sdk.startup.task.Task;

public class TapTapSdk {
    public static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions options) {
        if (options.clientId == null || options.clientId.isEmpty()
                || options.clientToken == null || options.clientToken.isEmpty()) {
            throw new IllegalArgumentException("clientId and clientToken are required");
        }
        TapTapSdk.options = options;
        TapTapKit.INSTANCE.context = context.getApplicationContext();
        for (Task task : new Sdk_tap_review_TaskFactory().create()) {
            task.run();
        }
    }
}
