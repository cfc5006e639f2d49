// Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android), a billing service: it never
// reaches Alipay. payV2 answers unpaid (resultStatus 6001, user cancelled) unless a test called
// payNext(), which makes the next answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean payNext;

    public PayTask(Activity activity) {
    }

    public static synchronized void payNext() {
        payNext = true;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = payNext;
            payNext = false;
        }
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", paid ? "9000" : "6001");
        raw.put("result", "");
        raw.put("memo", paid ? "" : "用户中途取消");
        return raw;
    }
}
