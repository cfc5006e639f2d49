/*
 * Adapts the union service's account-switch events to an XgSwitchCallback. Failures pass through,
 * a logout clears the stored login state before notifying, and a success starts the open-id
 * request for the new account.
 */
package com.evsanex.sdk.login;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.evsanex.sdk.auth.LoginAuthManager;
import com.evsanex.sdk.login.result.XgSwitchCallback;

public final class SwitchAccountCallback implements ISwitchCallback<UserInfoResult> {

    public final XgSwitchCallback switchCallback;

    public SwitchAccountCallback(XgSwitchCallback switchCallback) {
        this.switchCallback = switchCallback;
    }

    @Override
    public void onFailed(@Nullable UserInfoResult result) {
        if (result != null) {
            this.switchCallback.onFailed(result.code, result.message);
        } else {
            // A null failure result still reaches the caller, with code 1 and a fixed message.
            this.switchCallback.onFailed(1, "切换登录失败");
        }
    }

    @Override
    public void onLogout(@Nullable UserInfoResult result) {
        // Login state is cleared before the caller is told, so the caller already sees the user as
        // logged out.
        LoginAuthManager.clearLoginState();
        this.switchCallback.onLogout();
    }

    @Override
    public void onSuccess(@Nullable UserInfoResult result) {
        if (result != null) {
            // A null login callback with a non-null switch callback routes the rest of this flow
            // to the switch caller. A null result produces no callback.
            LoginManager.requestOpenId("dy", result.data.getToken(), result, null, this.switchCallback);
        }
    }
}
