/*
 * Runs one payment through the union service and forwards the result to
 * LoginAuthManager.payCallback. XgPay.payActivity and that callback must both be set before run is
 * called. It is wrapped as a Runnable so the caller can choose the thread to run it on.
 */
package com.evsanex.sdk.login;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.evsanex.sdk.XgPay;
import com.evsanex.sdk.auth.LoginAuthManager;

public final class PayRunnable implements Runnable {

    public final PayInfo payInfo;

    public PayRunnable(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        IUnionService service = (IUnionService) GBCommonSDK.getService(IUnionService.class);
        service.pay(XgPay.payActivity, this.payInfo, new IPayCallback<PayResult>() {
            @Override
            public void onFailed(PayResult payResult) {
                // Both paths pass only payResult.toString(), so callers receive text rather than
                // the result object.
                LoginAuthManager.payCallback.onFailed(payResult.toString());
            }

            @Override
            public void onSuccess(PayResult payResult) {
                LoginAuthManager.payCallback.onSuccess(payResult.toString());
            }
        });
    }
}
