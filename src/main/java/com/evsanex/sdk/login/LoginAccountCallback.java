/*
 * Adapts the union account service's login result to an XgLoginCallback: failures are passed
 * straight through, and a success starts the open-id request with the returned token.
 */
package com.evsanex.sdk.login;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.evsanex.sdk.login.result.XgLoginCallback;

public final class LoginAccountCallback implements IAccountCallback<UserInfoResult> {

    public final XgLoginCallback loginCallback;

    public LoginAccountCallback(XgLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onFailed(@Nullable UserInfoResult result) {
        if (result != null) {
            this.loginCallback.onFailed(result.code, result.message);
        } else {
            // A null failure result still reaches the caller, with code 1 and a fixed message.
            this.loginCallback.onFailed(1, "登录失败");
        }
    }

    @Override
    public void onSuccess(@Nullable UserInfoResult result) {
        // A null success result produces no callback at all. Passing the login callback with a
        // null switch callback marks this as a first login rather than an account switch.
        if (result != null) {
            LoginManager.requestOpenId("dy", result.data.getToken(), result, this.loginCallback, null);
        }
    }

}
