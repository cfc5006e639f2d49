// Stand-in for the TapTap SDK, which no registry serves.
// openReview opens TapTap's review page: in the TapTap app when it is installed, else in the browser.
package com.taptap.sdk.review;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.TapTapKit;
import com.taptap.sdk.review.extensions.SystemExtKt;
import com.taptap.sdk.review.internal.ReviewInitializeTask;

public class TapTapReview {
    public static void openReview() {
        if (!ReviewInitializeTask.ready) {
            throw new IllegalStateException("TapTapSdk.init must run first");
        }
        Context context = TapTapKit.INSTANCE.getContext();
        String clientId = TapTapSdk.options.clientId;
        Intent intent;
        if (SystemExtKt.isTapInstalled()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taptap://taptap.cn/app/review?client_id=" + clientId));
            intent.setPackage(SystemExtKt.PACKAGE_NAME_CN);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taptap.cn/app/review?client_id=" + clientId));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
