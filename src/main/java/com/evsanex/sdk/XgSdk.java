/*
 * Sets up the SDK for a game and shows the own login flow. init runs at most once until isInit is
 * cleared. It stores the config and application context, hands the activity to LoginManager and
 * LoginAuthManager, and then either passes control to the union SDK or builds the login dialog,
 * wires its views into a LoginViewHolder and picks the first page from login records saved
 * earlier. bindGameUserId and getLoginSign read config and the login id, so they need a finished
 * init; their replies go to LoginManager.ResponseHandler. switchAccount and logout go through the
 * union service.
 */
package com.evsanex.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.evsanex.sdk.auth.LoginAuthManager;
import com.evsanex.sdk.auth.PermissionAuthState;
import com.evsanex.sdk.auth.PermissionDialog;
import com.evsanex.sdk.common.Constants;
import com.evsanex.sdk.login.LoginData;
import com.evsanex.sdk.login.LoginDialog;
import com.evsanex.sdk.login.LoginManager;
import com.evsanex.sdk.login.LoginViewHolder;
import com.evsanex.sdk.login.LogoutAccountCallback;
import com.evsanex.sdk.login.SdkInitCallback;
import com.evsanex.sdk.login.SwitchAccountCallback;
import com.evsanex.sdk.login.result.XgInitCallback;
import com.evsanex.sdk.login.result.XgLoginCallback;
import com.evsanex.sdk.login.result.XgLogoutCallback;
import com.evsanex.sdk.login.result.XgPermissionAuthCallback;
import com.evsanex.sdk.login.result.XgSwitchCallback;
import com.evsanex.sdk.utils.Request;
import com.evsanex.sdk.utils.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK 入口
 */
public class XgSdk {
    /**
     * Application context, which lets Utils.toast show messages without an activity; null before
     * init.
     */
    public static Context appContext;
    public static XgConfig config;
    /**
     * Created only on the own-login path when needWxLogin is set, otherwise null.
     */
    public static IWXAPI api;
    // 登录完成(init 回调成功)
    public static boolean hasInit = false;
    public static boolean isOnline = false;
    // init 已开始，重复调用无效
    public static AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * unionAppId 为空走自有登录(LoginDialog)，否则走联运登录
     */
    public static void init(Activity activity, XgConfig config, XgInitCallback initCallback, XgLoginCallback loginCallback) {
        // compareAndSet lets exactly one caller through; later calls return silently even with a
        // different config or callback.
        if (!isInit.compareAndSet(false, true)) {
            return;
        }
        XgSdk.config = config;
        // The application context is kept rather than the activity, so appContext outlives it; the
        // activity itself goes to the two managers.
        appContext = activity.getApplicationContext();
        LoginManager.activity = activity;
        LoginAuthManager.activity = activity;
        // A non-empty union app id skips every own-login step below, including WeChat registration
        // and the dialog.
        if (!Utils.isEmpty(config.getUnionAppId())) {
            GBCommonSDK.init(activity, config.getUnionAppId(), config.getUnionMode(), new SdkInitCallback(initCallback, activity, loginCallback));
            return;
        }
        if (config.isNeedWxLogin()) {
            api = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID, true);
            api.registerApp(Constants.WX_APP_ID);
        }
        View view = activity.getLayoutInflater().inflate(R.layout.xg_login, null);
        LoginViewHolder holder = new LoginViewHolder(view.findViewById(R.id.agree_tip), view.findViewById(R.id.agree_tip1),
                view.findViewById(R.id.agree_tip2), view.findViewById(R.id.login_select), view.findViewById(R.id.login_phone),
                view.findViewById(R.id.phone_num), view.findViewById(R.id.phone_code),
                view.findViewById(R.id.auth_name), view.findViewById(R.id.auth_idcard),
                view.findViewById(R.id.agree_icon), activity, view.findViewById(R.id.agree_icon1),
                view.findViewById(R.id.agree_icon2), config.getPrivacyLink());
        int[] clickIds = {R.id.adult_btn, R.id.apple_login, R.id.apple_login1, R.id.dy_login, R.id.dy_login1,
                R.id.wx_login, R.id.wx_login1, R.id.phone_login, R.id.phone_code_btn, R.id.phone_register, R.id.auth_btn,
                R.id.agree_btn, R.id.agree_btn1, R.id.agree_btn2, R.id.privacy_link, R.id.privacy_link1, R.id.privacy_link2};
        LoginDialog dialog = new LoginDialog(activity, view, clickIds);
        dialog.panel = holder;
        // These static fields are how LoginManager later reaches the dialog, the game's init
        // callback and the code button whose text shows the countdown.
        LoginManager.loginView = dialog;
        LoginManager.initCallback = initCallback;
        LoginManager.statusText = view.findViewById(R.id.phone_code_btn);
        // 恢复本地登录: 绑定手机中 2, 未实名 3, 未成年 4
        LoginData data = LoginData.getInstance().loadFromPrefs(activity, "loginRequestData").loadFromPrefs(activity, "loginSuccessData");
        // Worked cases: a saved unique id with auth type 0 opens step 3, the real-name page; with
        // auth type set but isAdult 0 it opens step 4; with both set the step is 0. A saved
        // third-party id alone opens step 2, and an empty record leaves the dialog's default step.
        if (!Utils.isEmpty(data.uniqueId)) {
            dialog.initialStep = data.authType == 0 ? 3 : data.isAdult == 0 ? 4 : 0;
        } else if (!Utils.isEmpty(data.threeId)) {
            dialog.initialStep = 2;
        }
        dialog.show();
    }

    public static void switchAccount(Activity activity, XgSwitchCallback callback) {
        LoginAuthManager.activity = activity;
        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).switchAccount(activity, new SwitchAccountCallback(callback));
    }

    public static void logout(Activity activity, XgLogoutCallback callback) {
        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).logout(activity, new LogoutAccountCallback(callback));
    }

    public static void permissionAuth(Activity activity, String userAgreementUrl, String privacyPolicyUrl, XgPermissionAuthCallback callback) {
        View view = activity.getLayoutInflater().inflate(R.layout.xg_permission, null);
        PermissionDialog dialog = new PermissionDialog(activity, view, userAgreementUrl, privacyPolicyUrl, new int[]{R.id.auth_agree, R.id.auth_disagree});
        dialog.listener = new PermissionAuthState(activity, callback, dialog);
        dialog.show();
    }

    // 绑定游戏用户id，结果见 ResponseHandler 的 BIND_GAME_ID
    public static void bindGameUserId(String gameUserId) {
        // Throws NullPointerException if init has not run, since config is still null.
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("game_appid", config.getGameAppId());
        requestData.put("unique_id", LoginData.getInstance().getLoginId());
        requestData.put("game_userid", gameUserId);
        Request.https("https://sdk-api.example/play-platform/" + "user/bindGameId", "post", requestData, new LoginManager.ResponseHandler(), Constants.MsgWhat.BIND_GAME_ID, null, null);
    }

    // 获取登录签名，结果见 ResponseHandler 的 LOGIN_SIGN
    public static void getLoginSign() {
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("game_appid", config.getGameAppId());
        requestData.put("unique_id", LoginData.getInstance().getLoginId());
        Request.https("https://sdk-api.example/play-platform/" + "user/getSign", "post", requestData, new LoginManager.ResponseHandler(), Constants.MsgWhat.LOGIN_SIGN, null, null);
    }
}
