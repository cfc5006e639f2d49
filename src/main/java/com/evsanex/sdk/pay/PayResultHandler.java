/*
 * Turns payment outcome messages into a toast, a log line and one JSON string forwarded to
 * XgPay.payResultHandle under the bundle key "result". For what 1, result is a JSON object whose
 * resultStatus "9000" means success. For what 3, result is a plain string where only "success"
 * counts. For what 4, the bundle already holds an int code and a message. Cases 1 and 3 normalise
 * the outcome to code 0 or 1 and add orderInfo as data. Any other what value is ignored, and
 * forwarding is skipped while payResultHandle is null.
 */
package com.evsanex.sdk.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evsanex.sdk.XgPay;
import com.evsanex.sdk.utils.Logger;
import com.evsanex.sdk.utils.Utils;

import util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        JSONObject jObject = null;
        Bundle bundle = null;
        String result = "";
        String orderInfo = "";
        //支付结果回调
        switch (msg.what) {
            case 1:
                // 支付宝支付消息
                bundle = msg.getData();
                result = bundle.getString("result");
                orderInfo = bundle.getString("orderInfo");
                try {


                    // result must be JSON; bad JSON is only logged, with no toast and nothing
                    // forwarded. A missing resultStatus or memo reads as "".
                    jObject = new JSONObject(result);
                    String resultStatus = jObject.optString("resultStatus");
                    String resultStr = jObject.optString("memo");
                    Map<String, Object> map = new HashMap<String, Object>();
                    // Example: {"resultStatus":"9000","memo":"ok"} forwards
                    // {"code":0,"msg":"ok","data":orderInfo}. Any other status, including a
                    // missing one, forwards code 1 with the memo as msg. The memo is toasted in
                    // both cases.
                    if ("9000".equals(resultStatus)) {
                        Utils.toast(resultStr);
                        Logger.i("xgSdk支付成功");
                        map.put("code", 0);
                    } else {
                        Utils.toast(resultStr);
                        Logger.i("xgSdk支付失败memo=" + resultStr);
                        map.put("code", 1);
                    }
                    map.put("msg", resultStr);
                    map.put("data", orderInfo);
                    if (XgPay.payResultHandle != null) {
                        // Message.obtain hands out a cleared pooled message whose what stays 0, so
                        // the receiver must read the bundle rather than switch on what.
                        Message msgChannel = Message.obtain();
                        Bundle bundleChannel = new Bundle();
                        bundleChannel.putString("result", JsonUtils.toJson(map));
                        msgChannel.setData(bundleChannel);
                        XgPay.payResultHandle.sendMessage(msgChannel);
                    }
                } catch (JSONException e) {
                    Logger.i("sdk pay handleMessage error:" + result);
                }
                break;

            case 3:
                // 微信支付消息
                bundle = msg.getData();
                result = bundle.getString("result");
                orderInfo = bundle.getString("orderInfo");
                Map<String, Object> map = new HashMap<String, Object>();
                // Only the exact string "success" counts as success. Null or any other text, for
                // example "cancel", gives code 1, and the raw string becomes msg.
                if ("success".equals(result)) {
                    Utils.toast("支付成功");
                    Logger.i("xgSdk支付成功");
                    map.put("code", 0);
                } else {
                    Utils.toast("支付失败");
                    Logger.i("xgSdk支付失败");
                    map.put("code", 1);
                }
                map.put("msg", result);
                map.put("data", orderInfo);
                if (XgPay.payResultHandle != null) {
                    Message msgChannel = Message.obtain();
                    Bundle bundleChannel = new Bundle();
                    bundleChannel.putString("result", JsonUtils.toJson(map));
                    msgChannel.setData(bundleChannel);
                    XgPay.payResultHandle.sendMessage(msgChannel);
                }
                break;
            case 4:
                bundle = msg.getData();
                // Bundle.getInt returns 0 when "code" is absent, so a bundle without a code is
                // toasted and forwarded as success.
                int code = bundle.getInt("code");
                String payMsg = bundle.getString("payMsg");
                Logger.e("payMsg:" + payMsg);
                if (code == 0) {
                    Utils.toast("支付成功");
                } else {
                    Utils.toast("支付失败");
                }
                if (XgPay.payResultHandle != null) {
                    Message msgChannel = Message.obtain();
                    Bundle bundleChannel = new Bundle();
                    // Unlike cases 1 and 3, this result has no data entry. The code is passed
                    // through as received instead of being normalised to 0 or 1.
                    Map<String, Object> mapResult = new HashMap<String, Object>();
                    mapResult.put("code", code);
                    mapResult.put("msg", payMsg);
                    bundleChannel.putString("result", JsonUtils.toJson(mapResult));
                    msgChannel.setData(bundleChannel);
                    XgPay.payResultHandle.sendMessage(msgChannel);
                }
                break;

            default:
                break;
        }
    }
}
