/*
 * Drives the SDK's login flow by building phone, WeChat ("wx") and Douyin ("dy") requests, sending
 * them through Request.https, and handling each reply in ResponseHandler by its message type. On
 * success the handler persists the reply's Data into LoginData, fires analytics events, switches
 * the login dialog's page, or invokes the stored init, login and switch callbacks. All state is
 * static and shared: activity, loginView and the callbacks must be set before a reply arrives,
 * because the handler reads them only then. A "wx" open-id reply starts a second request through
 * requestLogin, whose reply returns as LOGIN.
 */
package com.evsanex.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.evsanex.sdk.GravityEngineHelper;
import com.evsanex.sdk.R;
import com.evsanex.sdk.XgSdk;
import com.evsanex.sdk.auth.LoginAuthManager;
import com.evsanex.sdk.common.Constants;
import com.evsanex.sdk.login.result.LoginResult;
import com.evsanex.sdk.login.result.UnionLoginResult;
import com.evsanex.sdk.login.result.XgInitCallback;
import com.evsanex.sdk.login.result.XgLoginCallback;
import com.evsanex.sdk.login.result.XgSwitchCallback;
import com.evsanex.sdk.utils.Logger;
import com.evsanex.sdk.utils.Request;
import com.evsanex.sdk.utils.Utils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginManager {

    /**
     * Context used for the "login" SharedPreferences and passed to LoginData.updateFromJson; the
     * LOGIN code-1 failure path skips saving request data when it is null.
     */
    public static Activity activity;
    /**
     * Dialog whose pages the handler switches and whose phone_code field it clears; it is used
     * without a null check, so it must exist before any reply is handled.
     */
    public static LoginDialog loginView;
    public static boolean canSendSms = true;
    /**
     * Created only on the first successful SMS send while null, as a 60000 ms countdown ticking
     * every 1000 ms.
     */
    public static CountDownTimer smsTimer;
    public static TextView statusText;

    public static int loginState = 0;

    public static String loginMessage = "";
    public static XgInitCallback initCallback;
    /**
     * Overwritten by every requestOpenId call and read only when the GET_OPENID reply arrives, so
     * a newer call redirects the result of a pending one.
     */
    public static XgLoginCallback loginCallback;
    public static XgSwitchCallback switchCallback;

    /**
     * Marks the SDK as initialized, then copies the LoginData singleton into a LoginResult for
     * initCallback; the second onSuccess argument is true when gameUserId is empty, which is the
     * same case logged as needing a game id bound.
     */
    public static void notifyInitSuccess () {
        XgSdk.hasInit = true;
        LoginData data = LoginData.getInstance();
        if (!Utils.isEmpty(data.gameUserId)) {
            Logger.i("XgSdk init success");
        }else {
            Logger.e("XgSdk 需要绑定游戏id");
        }
        if (initCallback != null) {
            LoginResult result = new LoginResult();
            result.setAuthType(data.authType);
            result.setIsAdult(data.isAdult);
            result.setSex(data.sex);
            result.setUniqueId(data.uniqueId);
            // The platform id is set from uniqueId only when an initCallback is registered.
            XgSdk.config.setPlatform_id(data.uniqueId);
            result.setGameUserId(data.gameUserId);
            result.setCreateTime(data.createTime);
            result.setUnionid(data.unionid);
            result.setAge(data.age);
            result.setSign(data.sign);
            result.setSignTimestamp(data.signTimestamp);
            result.setMigrationUserId(data.migrationUserId);
            initCallback.onSuccess(result, Utils.isEmpty(data.gameUserId));
        }
    }


    /**
     * Returns the value it was given, so callers can assign and test in one expression.
     */
    public static boolean setCanSendSms(boolean canSendSms) {
        LoginManager.canSendSms = canSendSms;
        return canSendSms;
    }


    // 获取openid
    public static void requestOpenId(String type, String credential, UserInfoResult userInfo, XgLoginCallback loginCallback, XgSwitchCallback switchCallback) {
        // Saved here because the reply handler, not this method, calls the callbacks.
        LoginManager.loginCallback = loginCallback;
        LoginManager.switchCallback = switchCallback;
        com.alibaba.fastjson.JSONObject extra = new com.alibaba.fastjson.JSONObject();
        // "loginType" is added only when exactly one callback is non-null; with both or neither it
        // is absent, and the GET_OPENID reply then calls no callback.
        if (loginCallback != null && switchCallback == null) {
            extra.put("loginType", "login");
        } else if (loginCallback == null && switchCallback != null) {
            extra.put("loginType", "switch");
        }
        HashMap<String, String> params = new HashMap<>();
        String baseUrl = "https://sdk-api.example/api/";
        String api = "";
        params.put("game_appid", XgSdk.config.getGameAppId());
        // A type other than "wx" or "dy" leaves api empty, so the post goes to baseUrl with only
        // game_appid.
        if ("wx".equals(type)) {
            params.put("wx_appid", Constants.WX_APP_ID);
            params.put("code", credential);
            extra.put("type", type);
            api = "wx/getOpenId";
        } else if ("dy".equals(type)) {
            params.put("douyin_appid", XgSdk.config.getUnionAppId());
            params.put("access_token", credential);
            extra.put("type", type);
            // For "dy", userInfo must be non-null, since its nickname and avatar are read here and
            // carried in extra.
            extra.put("nickName", userInfo.data.getExtraData().getNickname());
            extra.put("avatarUrl", userInfo.data.getExtraData().getAvatarUrl());
            api = "douyin/getOpenId";
        }
        // The extra JSON returns in the reply bundle under "extra", which is how the handler
        // learns the type and whether this was a login or a switch.
        Request.https(baseUrl + api, "post", params, new ResponseHandler(), Constants.MsgWhat.GET_OPENID, extra.toString(), null);
    }

    /**
     * Validates only "phone" (both values non-empty and an 11-character number, so "1380013800"
     * with 10 characters is rejected with a toast) and "wx" (non-empty uniqueId); other types are
     * sent unchecked.
     */
    public static void requestLogin(String uniqueId, String code, String loginType, String unionid) {
        if ("phone".equals(loginType)) {
            if (Utils.isEmpty(uniqueId) || Utils.isEmpty(code)) {
                Utils.toast("手机号或验证码不能为空");
                return;
            }
            if (uniqueId.length() != 11) {
                Utils.toast("请输入正确的手机号");
                return;
            }
        } else if ("wx".equals(loginType)) {
            if (Utils.isEmpty(uniqueId)) {
                return;
            }
        }
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("loginType", loginType);
        // Phone logins record the number as phoneNum; every other type records it as threeId with
        // the unionid, matching the keys the handler later reads from extra.
        if ("phone".equals(loginType)) {
            data.put("phoneNum", uniqueId);
        } else {
            data.put("threeId", uniqueId);
            data.put("unionid", unionid);
        }
        String dataJson = data.toString();
        String baseUrl = "https://sdk-api.example/api/";
        String api = "user/Login";
        HashMap<String, String> params = new HashMap<>();
        params.put("game_appid", XgSdk.config.getGameAppId());
        params.put("unique_id", uniqueId);
        params.put("code", code);
        params.put("login_type", loginType);
        // unionid is sent for every login type, so for phone logins it carries whatever the caller
        // passed.
        params.put("unionid", unionid);
        // dataJson is returned as the reply's extra and feeds both the code-1 failure path and the
        // LOGIN success merge.
        Request.https(baseUrl + api, "post", params, new ResponseHandler(), Constants.MsgWhat.LOGIN, dataJson, null);
    }

    /**
     * Each request gets a new instance, created with the no-argument Handler constructor, so it
     * binds to the calling thread's Looper and replies run on that thread.
     */
    public static class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // type is null when msg.what matches no MsgWhat value; a failure still toasts, but a
            // success then does nothing.
            Constants.MsgWhat type = Constants.getWhatByValue(msg.what);
            BaseBundle bundle = msg.getData();
            String result = bundle.getString("result");
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
            String extra = bundle.getString("extra");
            // fastjson's getIntValue yields 0 for a missing "Code", so a reply without it is
            // treated as success.
            int code = json.getIntValue("Code");
            if (code != 0) {
                // Strips the "fail：" prefix, written with a full-width colon, before showing the
                // server message.
                Utils.toast(json.getString("Msg").replace("fail：", ""));
                if (type == Constants.MsgWhat.SEND_SMS) {
                    setCanSendSms(true);
                } else if (type == Constants.MsgWhat.LOGIN) {
                    // On LOGIN, code 1 saves the request data and opens the phone login page; any
                    // other nonzero code only clears the verification code field.
                    if (code == 1) {
                        if (extra != null) {
                            com.alibaba.fastjson.JSONObject temp = JSON.parseObject(extra);
                            LoginData loginData = LoginData.getInstance();
                            loginData.setPhoneNum(temp.getString("phoneNum"));
                            loginData.setThreeId(temp.getString("threeId"));
                            loginData.setLoginType(temp.getString("loginType"));
                            loginData.setUnionid(temp.getString("unionid"));
                            // keep the request data so the phone login page can continue from it
                            if (activity != null) {
                                String loginDataJson = JSON.toJSONString(loginData);
                                SharedPreferences.Editor editor = activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
                                editor.putString("loginRequestData", loginDataJson);
                                editor.apply();
                            }
                        }
                        loginView.showPhoneLogin();
                    } else {
                        ((EditText) loginView.findViewById(R.id.phone_code)).setText("");
                    }
                } else if (type == Constants.MsgWhat.BIND_PHONE) {
                    ((EditText) loginView.findViewById(R.id.phone_code)).setText("");
                }
                return;
            }
            if (type != null) {
                // Each success case below reads its fields from this "Data" object.
                com.alibaba.fastjson.JSONObject data = json.getJSONObject("Data");
                switch (type) {
                    case SEND_SMS:
                        Utils.toast("短信发送成功");
                        // While smsTimer is non-null, another successful send starts no new
                        // countdown.
                        if (smsTimer == null) {
                            smsTimer = new SmsCountDownTimer(60000, 1000);
                            smsTimer.start();
                        }
                        break;
                    case LOGIN:
                        JSONObject attributesLogin = new JSONObject();
                        GravityEngineHelper.gravityCustomEvent(Constants.USER_LOGIN_FINISH, attributesLogin);
                        GravityEngineHelper.getInstance().flush();
                        Utils.toast("登录成功");
                        // Copies the identity fields from the request into Data so the persisted
                        // LoginData keeps how the user logged in, which the reply alone does not
                        // carry.
                        if (extra != null) {
                            com.alibaba.fastjson.JSONObject temp = JSON.parseObject(extra);
                            data.put("phoneNum", temp.getString("phoneNum"));
                            data.put("threeId", temp.getString("threeId"));
                            data.put("loginType", temp.getString("loginType"));
                        }
                        LoginData.getInstance().updateFromJson(data, activity, "loginSuccessData");
                        JSONObject attributesAuth = new JSONObject();
                        GravityEngineHelper.gravityCustomEvent(Constants.REAL_NAME_VERIFICATION_START, attributesAuth);
                        GravityEngineHelper.getInstance().flush();
                        // The next dialog page is chosen from auth_type and is_adult; missing
                        // fields read as 0.
                        loginView.showPage(data.getIntValue("auth_type"), data.getIntValue("is_adult"));
                        break;
                    // Same steps as LOGIN but without merging request fields, since no extra is
                    // used here.
                    case BIND_PHONE:
                        JSONObject bindAttributes = new JSONObject();
                        GravityEngineHelper.gravityCustomEvent(Constants.USER_LOGIN_FINISH, bindAttributes);
                        GravityEngineHelper.getInstance().flush();
                        Utils.toast("手机号绑定成功");
                        LoginData.getInstance().updateFromJson(data, activity, "loginSuccessData");
                        JSONObject bindAuthAttributes = new JSONObject();
                        GravityEngineHelper.gravityCustomEvent(Constants.REAL_NAME_VERIFICATION_START, bindAuthAttributes);
                        GravityEngineHelper.getInstance().flush();
                        loginView.showPage(data.getIntValue("auth_type"), data.getIntValue("is_adult"));
                        break;
                    // Ends the real-name step, recording its finish event rather than a start
                    // event, then refreshes the page from the updated auth values.
                    case REAL_AUTH:
                        JSONObject realNameAttributes = new JSONObject();
                        GravityEngineHelper.gravityCustomEvent(Constants.REAL_NAME_VERIFICATION_FINISH, realNameAttributes);
                        GravityEngineHelper.getInstance().flush();
                        Utils.toast("实名认证成功");
                        LoginData.getInstance().updateFromJson(data, activity, "loginSuccessData");
                        loginView.showPage(data.getIntValue("auth_type"), data.getIntValue("is_adult"));
                        break;
                    case GET_OPENID:
                        if (extra != null) {
                            com.alibaba.fastjson.JSONObject temp = JSON.parseObject(extra);
                            if ("dy".equals(temp.getString("type"))) {
                                // 设置平台Id
                                XgSdk.config.setPlatform_id(data.getString("open_id"));
                                UnionLoginResult resultData = new UnionLoginResult();
                                resultData.setOpen_id(data.getString("open_id"));
                                resultData.setNickName(temp.getString("nickName"));
                                resultData.setAvatarUrl(temp.getString("avatarUrl"));
                                // Integer.parseInt throws NumberFormatException when age_type is
                                // missing or not numeric, so this reply must contain a numeric
                                // age_type.
                                resultData.setAgeType(Integer.parseInt(data.getString("age_type")));
                                // The saved loginType decides which stored callback receives the
                                // result; the other argument is passed as null.
                                if ("login".equals(temp.getString("loginType"))) {
                                    Utils.toast("登录成功");
                                    LoginAuthManager.loginWithRealName(resultData, loginCallback, null);
                                } else if ("switch".equals(temp.getString("loginType"))) {
                                    Utils.toast("切换账号成功");
                                    LoginAuthManager.loginWithRealName(resultData, null, switchCallback);
                                }
                            }else if ("wx".equals(temp.getString("type"))) {
                                // A WeChat open id is exchanged for an SDK login with an empty
                                // code, which passes requestLogin's "wx" check because only
                                // uniqueId is required.
                                requestLogin(data.getString("open_id"), "", "wx", data.getString("unionid"));
                            }
                        }
                        break;
                    // Both this case and LOGIN_SIGN persist Data before notifyInitSuccess,
                    // which reads LoginData to fill the init callback.
                    case BIND_GAME_ID:
                        Utils.toast("游戏id绑定成功");
                        LoginData.getInstance().updateFromJson(data, activity, "loginSuccessData");
                        LoginManager.notifyInitSuccess();
                        break;
                    case LOGIN_SIGN:
                        Utils.toast("游戏获取签名");
                        LoginData.getInstance().updateFromJson(data, activity, "loginSuccessData");
                        LoginManager.notifyInitSuccess();
                        break;
                }
            }
        }
    }
}
