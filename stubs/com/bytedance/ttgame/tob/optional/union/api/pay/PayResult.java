// Stand-in for the union (Douyin) SDK, a sign-in and billing service that no registry serves.
package com.bytedance.ttgame.tob.optional.union.api.pay;

public class PayResult {
    public final int code;
    public final String message;
    public final String cpOrderId;

    public PayResult(int code, String message, String cpOrderId) {
        this.code = code;
        this.message = message;
        this.cpOrderId = cpOrderId;
    }

    @Override
    public String toString() {
        return "PayResult{code=" + code + ", message=" + message + ", cpOrderId=" + cpOrderId + "}";
    }
}
