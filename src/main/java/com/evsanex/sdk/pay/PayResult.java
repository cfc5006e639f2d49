/*
 * Parses a raw payment result map into three strings, keeping only the keys resultStatus, result
 * and memo and ignoring any others. A null map leaves all three fields null. A memo that is
 * present but empty per Utils.isEmpty is replaced by a fixed success text.
 */
package com.evsanex.sdk.pay;

import android.text.TextUtils;

import com.evsanex.sdk.utils.Utils;

import java.util.Map;

public class PayResult {
    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(Map<String, String> rawResult){
        if (rawResult == null){
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key,"resultStatus")) {
                this.resultStatus = rawResult.get(key);
            }else if (TextUtils.equals(key,"result")) {
                this.result = rawResult.get(key);
            }else if (TextUtils.equals(key,"memo")) {
                // memo 为空时使用默认提示
                String temp = rawResult.get(key);
                // This branch only runs when the memo key exists; without the key, memo stays
                // null. The fallback text is applied whatever resultStatus says.
                if (Utils.isEmpty(temp)){
                    temp = "支付成功";
                }
                this.memo = temp;
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={"+this.resultStatus+"};memo={"+this.memo+"};result={"+this.result+"}";
    }

    /**
     * These static accessors read the fields of the instance passed in, so a null argument throws
     * NullPointerException.
     */
    public static String getResultStatus(PayResult payResult){
        return payResult.resultStatus;
    }

    public static String getMemo(PayResult payResult) {
        return payResult.memo;
    }
}
