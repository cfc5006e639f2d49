/*
 * Runs the SMS resend countdown on LoginManager.statusText. Each tick shows whole seconds left;
 * for example, 59400 ms shows "59s后重试". onFinish restores the label, and if a timer is registered
 * it also clears it and allows sending again.
 */
package com.evsanex.sdk.login;

import android.os.CountDownTimer;

public final class SmsCountDownTimer extends CountDownTimer {
    public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        if (LoginManager.smsTimer != null) {
            LoginManager.smsTimer.cancel();
            LoginManager.smsTimer = null;
            LoginManager.canSendSms = true;
        }
        LoginManager.statusText.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LoginManager.statusText.setText(millisUntilFinished / 1000 + "s后重试");
    }
}
