/*
 * Finishes a login or account switch that was waiting on real-name verification. Success hands the
 * saved UnionLoginResult to LoginAuthManager.handleLoginSuccess, and failure reports to whichever
 * caller callback is present.
 */
package com.evsanex.sdk.login;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.evsanex.sdk.auth.LoginAuthManager;
import com.evsanex.sdk.login.result.UnionLoginResult;
import com.evsanex.sdk.login.result.XgLoginCallback;
import com.evsanex.sdk.login.result.XgSwitchCallback;
import com.evsanex.sdk.utils.Logger;
import com.evsanex.sdk.utils.Utils;

public final class RealNameCallback implements IAccountCallback<UserInfoResult> {

    public final UnionLoginResult loginResult;
    public final XgLoginCallback loginCallback;
    public final XgSwitchCallback switchCallback;

    public RealNameCallback(UnionLoginResult loginResult, XgLoginCallback loginCallback, XgSwitchCallback switchCallback) {
        this.loginResult = loginResult;
        this.loginCallback = loginCallback;
        this.switchCallback = switchCallback;
    }

    @Override
    public void onFailed(@Nullable UserInfoResult result) {
        // These defaults are used only when the service gives no result. Otherwise the result's
        // own code and message replace them.
        int code = 1;
        String msg = "实名认证失败";
        if (result != null) {
            String errorMsg = "实名认证失败,errorCode:"+ result.code +",errorMsg:"+ result.message;
            Logger.e(errorMsg);
            code = result.code;
            msg = result.message;
        } else {
            Logger.e("实名认证失败");
        }
        // As in handleLoginSuccess, the login callback wins if both are non-null.
        if (this.loginCallback != null) {
            this.loginCallback.onFailed(code, msg);
        } else if (this.switchCallback != null) {
            // Reached only when no login callback was given. If both are null, the failure is only
            // logged.
            this.switchCallback.onFailed(code, msg);
        }
    }

    @Override
    public void onSuccess(@Nullable UserInfoResult result) {
        Logger.i("实名认证成功");
        Utils.toast("实名认证成功");
        // Uses the loginResult captured when this callback was built; the verification result
        // passed in is ignored.
        LoginAuthManager.handleLoginSuccess(this.loginResult, this.loginCallback, this.switchCallback);
    }
}
