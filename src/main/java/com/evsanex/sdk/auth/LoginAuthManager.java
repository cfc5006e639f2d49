/*
 * Sends payment requests on to XgPay and finishes logins. A login result whose age type is -1
 * first goes through the union service's real-name verification, wrapped in a RealNameCallback
 * that carries the same callbacks. Every other result goes straight to handleLoginSuccess.
 * handleLoginSuccess sets XgSdk.hasInit, stores the first-login time, and then reports to the
 * login or switch callback. clearLoginState clears the user id and both SDK flags. The static
 * activity must be set before any login finishes, because handleLoginSuccess reads preferences
 * through it.
 */
package com.evsanex.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.evsanex.sdk.XgPay;
import com.evsanex.sdk.XgSdk;
import com.evsanex.sdk.login.LoginData;
import com.evsanex.sdk.login.RealNameCallback;
import com.evsanex.sdk.login.result.UnionLoginResult;
import com.evsanex.sdk.login.result.XgLoginCallback;
import com.evsanex.sdk.login.result.XgPayCallback;
import com.evsanex.sdk.login.result.XgSwitchCallback;
import com.evsanex.sdk.pay.PayResultHandler;
import com.evsanex.sdk.utils.Utils;

import java.util.Map;

public class LoginAuthManager {
    /**
     * Read by handleLoginSuccess to open the "login" preferences, so it must be non-null by then.
     */
    public static Activity activity;
    public static Map<String, String> params;
    public static XgPayCallback payCallback;

    /**
     * 拉起充值
     */
    public static void startPay(Activity activity, int channelPay, Map payOrderData, Handler payHandler) {
        // Each payment gets a new PayResultHandler, so no result state is carried from one payment
        // to the next.
        XgPay.internalPay(activity, channelPay, payOrderData, new PayResultHandler(), payHandler);
    }

    /**
     * 登录成功后，如果需要并且没有实名认证数据，调起实名认证
     *
     * @param loginResult 登录的数据
     * @param callback    具体返回逻辑
     */
    public static void loginWithRealName(UnionLoginResult loginResult, XgLoginCallback callback, XgSwitchCallback switchCallback) {
        // Only -1 triggers verification, with request type 3. RealNameCallback holds both
        // callbacks so the login can finish after verification.
        if (loginResult.getAgeType() == -1) {
            ((IUnionService) GBCommonSDK.getService(IUnionService.class)).realNameVerify(XgSdk.appContext, 3, new RealNameCallback(loginResult, callback, switchCallback));
        } else {
            handleLoginSuccess(loginResult, callback, switchCallback);
        }
    }

    //清除登录状态
    public static void clearLoginState() {
        LoginData.getInstance().gameUserId = "";
        XgSdk.hasInit = false;
        XgSdk.isOnline = false;
    }

    public static void handleLoginSuccess(UnionLoginResult loginResult, XgLoginCallback callback, XgSwitchCallback switchCallback) {
        XgSdk.hasInit = true;

        //第一次登录，记录创建时间
        String pid = XgSdk.config.getPlatform_id();
        SharedPreferences preferences = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String ct = preferences.getString(pid, "");
        // On the first login the time is stored but not copied into LoginData; later logins copy
        // the stored value. The value is seconds as text: 1700000000123 ms becomes "1700000000".
        if (Utils.isEmpty(ct)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(pid, "" + System.currentTimeMillis() / 1000);
            editor.apply();
        } else {
            LoginData.getInstance().setCreateTime(ct);
        }

        // The login callback takes priority. The switch callback runs only when there is no login
        // callback, and if both are null nothing is notified.
        if (callback != null) {
            callback.onSuccess(loginResult);
        } else if (switchCallback != null) {
            //切换账号成功回调
            switchCallback.onSuccess(loginResult);
        }

    }
}
