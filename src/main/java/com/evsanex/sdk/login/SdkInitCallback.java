/*
 * Handles the result of SDK initialization. On failure it clears XgSdk.isInit and forwards the
 * error. On success it reports to the init callback, installs a logout handler that clears login
 * state, stores the activity in LoginAuthManager and immediately starts a union login, whose
 * result goes through LoginAccountCallback.
 */
package com.evsanex.sdk.login;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.evsanex.sdk.XgSdk;
import com.evsanex.sdk.auth.LoginAuthManager;
import com.evsanex.sdk.login.result.XgInitCallback;
import com.evsanex.sdk.login.result.XgLoginCallback;
import com.evsanex.sdk.utils.Logger;

public final class SdkInitCallback implements InitCallback {

    public final Activity activity;
    public final XgInitCallback initCallback;
    public final XgLoginCallback loginCallback;

    public SdkInitCallback(XgInitCallback initCallback, Activity activity, XgLoginCallback loginCallback) {
        this.initCallback = initCallback;
        this.activity = activity;
        this.loginCallback = loginCallback;
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        // Clearing isInit lets a later init attempt start again.
        XgSdk.isInit.set(false);
        initCallback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess() {
        Logger.i("XgSdk init success");
        // Init success is reported before login starts, so the caller hears about init even if the
        // login later fails.
        initCallback.onSuccess(null, false);
        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).setLogoutCallback(new ILogoutCallback() {
            @Override
            public void onLogout() {
                Logger.e("退出登录");
                LoginAuthManager.clearLoginState();
            }
        });
        // Assigned before login is launched and after the logout handler is installed.
        LoginAuthManager.activity = this.activity;
        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).login(this.activity, new LoginAccountCallback(this.loginCallback));
    }
}
