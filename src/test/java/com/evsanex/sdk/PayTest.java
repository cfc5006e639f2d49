/*
 * Drives the SDK's payment flow end to end: pay() submits a fixed order through XgPay.pay, clicks
 * one channel button on the dialog it opens, optionally closes the H5 page, then runs the main
 * looper until the game Handler has recorded a new result and parses it as JSON. The handler
 * appends the "result" string of every Message it receives to results, so results holds answers in
 * arrival order across repeated pay() calls within one test.
 */
package com.evsanex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evsanex.sdk.pay.PayResultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends SdkTestBase {
    final List<String> results = new ArrayList<>();
    /**
     * Bound to the main looper, so messages sent here are only handled when that looper is idled,
     * which await() and resultHandlerRules do.
     */
    final Handler game = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message m) {
            results.add(m.getData().getString("result"));
        }
    };

    /**
     * close is for the H5 channel: it checks the web view loaded payUrl, then dismisses the newest
     * dialog so the SDK goes on to query the order. n is taken before waiting so a second call in
     * the same test returns its own answer, not the first one.
     */
    JSONObject pay(int button, boolean close) throws Exception {
        Map<String, String> order = new HashMap<>();
        order.put("orderId", "o1");
        order.put("orderInfo", "sign=x");
        order.put("payUrl", "https://pay.example/h5");
        XgPay.pay(activity, order, game);
        Dialog channel = ShadowDialog.getLatestDialog();
        channel.findViewById(button).performClick();
        assertFalse(channel.isShowing());
        if (close) {
            assertEquals("https://pay.example/h5", shadowOf(XgPay.mWebView).getLastLoadedUrl());
            ShadowDialog.getLatestDialog().dismiss();
        }
        int n = results.size();
        await(() -> results.size() > n);
        return JSON.parseObject(results.get(n));
    }

    @Test
    public void alipayAnswerReachesGame() throws Exception {
        JSONObject r = pay(R.id.pay_ali, false);
        assertEquals(1, r.getIntValue("code"));
        assertEquals("用户中途取消", r.getString("msg"));
        assertEquals("sign=x", r.getString("data"));
        // Makes only the next payV2 call answer 9000; the first call got 6001 with the cancel
        // memo, and data echoed the orderInfo string.
        PayTask.payNext();
        r = pay(R.id.pay_ali, false);
        assertEquals(0, r.getIntValue("code"));
        assertEquals("支付成功", r.getString("msg"));
    }

    @Test
    public void wechatH5ClosedChecksOrder() throws Exception {
        assertEquals(1, pay(R.id.pay_weichat, true).getIntValue("code"));
        assertNull(XgPay.mWebView);
        // Marks order o1 paid on the server, so the same close path is now expected to report code
        // 0 instead of 1.
        server.payOrder("o1");
        assertEquals(0, pay(R.id.pay_weichat, true).getIntValue("code"));
    }

    /**
     * Calls PayResultHandler directly with the given what and a Bundle holding result, bypassing
     * the dialogs.
     */
    void send(int what, String result) {
        Message m = Message.obtain();
        m.what = what;
        Bundle b = new Bundle();
        b.putString("result", result);
        m.setData(b);
        new PayResultHandler().handleMessage(m);
    }

    @Test
    public void resultHandlerRules() {
        XgPay.payResultHandle = game;
        // Four messages are sent but only three results are expected, and their codes must read 0,
        // 0, 1 in arrival order.
        send(1, "not json");
        send(1, "{\"resultStatus\":\"9000\"}");
        send(3, "success");
        send(3, "fail");
        // Delivers whatever the handler sent on to game before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, results.size());
        assertEquals(0, JSON.parseObject(results.get(0)).getIntValue("code"));
        assertEquals(0, JSON.parseObject(results.get(1)).getIntValue("code"));
        assertEquals(1, JSON.parseObject(results.get(2)).getIntValue("code"));
    }
}
