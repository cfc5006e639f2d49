/*
 * Starts payments for a game through three routes: unionPay hands a PayInfo to PayRunnable on the
 * UI thread, pay lets the player choose Alipay or WeChat H5 and passes the choice to
 * LoginAuthManager.startPay, and internalPay carries out one channel. The class keeps its state in
 * static fields: internalPay records the activity, the game's handler and the order id. checkOrder
 * later queries the platform for that order id and turns the reply into a message for
 * PayResultHandler, so it depends on internalPay having set orderId first.
 */
package com.evsanex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.evsanex.sdk.auth.LoginAuthManager;
import com.evsanex.sdk.common.Constants;
import com.evsanex.sdk.login.PayRunnable;
import com.evsanex.sdk.login.result.XgPayCallback;
import com.evsanex.sdk.pay.PayChannelDialog;
import com.evsanex.sdk.pay.PayContentDialog;
import com.evsanex.sdk.pay.PayResult;
import com.evsanex.sdk.pay.PayResultHandler;
import com.evsanex.sdk.pay.PayResultMap;
import com.evsanex.sdk.utils.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;

import util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付入口
 */
public class XgPay {
    public static Activity payActivity;
    // 游戏的支付结果 handler
    public static Handler payResultHandle;
    /**
     * Replaced by a new WebView on each WeChat H5 payment.
     */
    public static WebView mWebView;
    public static int DEFAULT_PAY_TYPE = 2;
    public static int payType = DEFAULT_PAY_TYPE;
    // 当前订单号, checkOrder 查询它
    public static String orderId;

    // 联运支付: 在主线程拉起联运 SDK 的支付
    public static void unionPay(Activity activity, PayInfo payInfo, XgPayCallback callback) {
        payActivity = activity;
        LoginAuthManager.payCallback = callback;
        // PayRunnable is posted rather than run directly, so the union payment starts on the UI
        // thread even when unionPay is called from another thread.
        activity.runOnUiThread(new PayRunnable(payInfo));
    }

    /**
     * 自有支付: 选择支付宝或微信 H5 支付。order 含 orderId、orderInfo(支付宝签名订单串)、payUrl(微信 H5 支付页)
     */
    public static void pay(final Activity activity, final Map order, final Handler gameHandler) {
        View view = activity.getLayoutInflater().inflate(R.layout.xg_pay_channel, null);
        PayChannelDialog dialog = new PayChannelDialog(activity, view, new int[]{R.id.pay_ali, R.id.pay_weichat});
        dialog.listener = new PayChannelDialog.OnBottomItemClickListener() {
            @Override
            public void onBottomItemClick(PayChannelDialog dialog, View view) {
                dialog.dismiss();
                // Any item other than pay_ali, which in this dialog can only be pay_weichat, maps
                // to the WeChat H5 flag, not to WeChat app pay.
                int channel = view.getId() == R.id.pay_ali ? Constants.ALI_SDK_PAY_FLAG : Constants.WX_SDK_PAY_H5_FLAG;
                LoginAuthManager.startPay(activity, channel, order, gameHandler);
            }
        };
        dialog.show();
    }

    public static void internalPay(final Activity activity, int channelPay, Map payOrderData, final Handler resultHandler, Handler gameHandler) {
        payActivity = activity;
        payResultHandle = gameHandler;
        // The cast throws ClassCastException when orderId is not a String; a missing key leaves
        // orderId null.
        orderId = (String) payOrderData.get("orderId");
        if (channelPay == Constants.ALI_SDK_PAY_FLAG) {
            final String orderInfo = (String) payOrderData.get("orderInfo");
            // 支付宝支付是耗时操作, 在子线程调用
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the Alipay flow ends, which is why it runs on its own
                    // thread; the raw map is normalised through PayResult and PayResultMap,
                    // serialised to JSON under result with the original orderInfo alongside, and
                    // delivered to resultHandler with what set to the Alipay flag.
                    Map<String, String> raw = new PayTask(activity).payV2(orderInfo, true);
                    Message msg = Message.obtain();
                    msg.what = Constants.ALI_SDK_PAY_FLAG;
                    Bundle bundle = new Bundle();
                    bundle.putString("result", JsonUtils.toJson(new PayResultMap(new PayResult(raw))));
                    bundle.putString("orderInfo", orderInfo);
                    msg.setData(bundle);
                    resultHandler.sendMessage(msg);
                }
            }).start();
        } else if (channelPay == Constants.WX_SDK_PAY_H5_FLAG) {
            // 微信 H5 支付: 在对话框的 WebView 中打开支付页, 关闭对话框后查询订单
            View view = activity.getLayoutInflater().inflate(R.layout.xg_pay_content, null);
            mWebView = new WebView(activity);
            // JavaScript is enabled for the payment page loaded from payUrl, which sits inside the
            // pay_web container of the content dialog.
            mWebView.getSettings().setJavaScriptEnabled(true);
            ((ViewGroup) view.findViewById(R.id.pay_web)).addView(mWebView);
            mWebView.loadUrl((String) payOrderData.get("payUrl"));
            new PayContentDialog(activity, view, channelPay).show();
        } else if (channelPay == Constants.WX_SDK_PAY_FLAG) {
            // 微信 app 支付: 结果由游戏的微信回调以 what 3 交给 PayResultHandler
            PayReq req = new PayReq();
            req.appId = (String) payOrderData.get("appId");
            req.partnerId = (String) payOrderData.get("partnerId");
            req.prepayId = (String) payOrderData.get("prepayId");
            req.packageValue = (String) payOrderData.get("packageValue");
            req.nonceStr = (String) payOrderData.get("nonceStr");
            req.timeStamp = (String) payOrderData.get("timeStamp");
            req.sign = (String) payOrderData.get("sign");
            // XgSdk.api is created only by XgSdk.init when needWxLogin is set; a channel value
            // other than the three handled ones leaves internalPay with only the recorded fields.
            XgSdk.api.sendReq(req);
        }
    }

    // 向平台查询订单状态, 结果以 what = orderType 交给 PayResultHandler
    public static void checkOrder(final int orderType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // Created on the main looper, so the reply is parsed on the main thread whichever thread
        // calls checkOrder.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                JSONObject json = JSON.parseObject(msg.getData().getString("result"));
                JSONObject data = json.getJSONObject("Data");
                int code = json.getIntValue("Code");
                // An order counts as paid only when Code is 0, Data is present and Data.paid is 1.
                // For example {"Code":0,"Data":{"paid":0}} gives code 1 with the unpaid text, and
                // a failed request, which Request turns into Code -1, gives code 1 with that
                // reply's Msg.
                boolean paid = code == 0 && data != null && data.getIntValue("paid") == 1;
                Message payMsg = Message.obtain();
                payMsg.what = orderType;
                Bundle bundle = new Bundle();
                bundle.putInt("code", paid ? 0 : 1);
                bundle.putString("payMsg", code == 0 ? (paid ? "支付成功" : "订单未支付") : json.getString("Msg"));
                payMsg.setData(bundle);
                new PayResultHandler().sendMessage(payMsg);
            }
        };
        // Request 需要一个 MsgWhat, 上面的 handler 不读 msg.what
        Request.https("https://sdk-api.example/play-platform/" + "order/check", "post", params, handler, Constants.MsgWhat.REAL_AUTH, null, null);
    }
}
