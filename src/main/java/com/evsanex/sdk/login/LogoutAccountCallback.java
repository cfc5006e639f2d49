/*
 * Turns the union SDK's logout result into XgLogoutCallback calls. On failure it passes on the
 * result's code and message, or code 1 with a fixed message when the result is null. On success it
 * clears the login state and then notifies the callback.
 */
package com.evsanex.sdk.login;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.evsanex.sdk.auth.LoginAuthManager;
import com.evsanex.sdk.login.result.XgLogoutCallback;

public final class LogoutAccountCallback implements IAccountCallback<UserInfoResult> {
    public final XgLogoutCallback callback;

    public LogoutAccountCallback(XgLogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(@Nullable UserInfoResult result) {
        //登出失败
        if (result != null) {
            callback.onFailed(result.code, result.message);
        } else{
            // A null result still produces a failure report, with code 1.
            callback.onFailed(1,"登出失败");
        }
    }

    @Override
    public void onSuccess(@Nullable UserInfoResult result) {
        //登出成功,清除登录状态
        LoginAuthManager.clearLoginState();
        // Runs after clearLoginState, so the callback sees an empty gameUserId and both SDK flags
        // set to false.
        callback.onSuccess();
    }
}
