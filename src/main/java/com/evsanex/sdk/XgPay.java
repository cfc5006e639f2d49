package com.evsanex.sdk;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.evsanex.sdk.auth.LoginAuthManager;
import com.evsanex.sdk.login.PayRunnable;
import com.evsanex.sdk.login.result.XgPayCallback;

import java.util.Map;

/**
 * 支付入口
 */
public class XgPay {
    public static Activity payActivity;
    // 游戏的支付结果 handler
    public static Handler payResultHandle;
    public static WebView mWebView;
    public static int DEFAULT_PAY_TYPE = 2;
    public static int payType = DEFAULT_PAY_TYPE;

    // 联运支付: 在主线程拉起联运 SDK 的支付
    public static void unionPay(Activity activity, PayInfo payInfo, XgPayCallback callback) {
        payActivity = activity;
        LoginAuthManager.payCallback = callback;
        activity.runOnUiThread(new PayRunnable(payInfo));
    }

    public static void internalPay(Activity activity, int channelPay, Map payOrderData, Handler resultHandler, Handler gameHandler) {
        // TODO(pay)
    }

    public static void checkOrder(int orderType) {
        // TODO(pay)
    }
}
