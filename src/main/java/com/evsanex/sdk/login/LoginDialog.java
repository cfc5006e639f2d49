/*
 * Full-screen login dialog that moves the player through several panels in one layout: choosing a
 * login method, phone login or phone binding, real-name entry and a not-adult notice. Every
 * registered button goes through onClick. That method first enforces the agreement checkbox, which
 * is kept in LoginManager.loginState, then either switches panels or sends a request that
 * LoginManager.ResponseHandler answers. onCreate resets that state, picks the first panel from
 * config and initialStep, and registers an SmsObserver that fills the code field. onStop undoes
 * the observer and the SMS timer, and reports init failure if the SDK never finished initializing.
 */
package com.evsanex.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.evsanex.sdk.R;
import com.evsanex.sdk.XgSdk;
import com.evsanex.sdk.common.Constants;
import com.evsanex.sdk.utils.Request;
import com.evsanex.sdk.utils.Utils;

import java.util.HashMap;

/**
 * It is registered as the SmsObserver listener because that observer casts its listener back to
 * LoginDialog to reach phoneCodeView.
 */
public class LoginDialog extends Dialog implements View.OnClickListener, SmsObserver.SmsCodeListener {

    public Context context;
    public LoginPanelHolder panel;
    /**
     * Read only in onCreate, which runs on the first show, so it must be set before then. A value
     * of 2 opens the phone form, 3 the real-name page and 4 the not-adult page; any other value
     * keeps the default layout.
     */
    public int initialStep;
    public View contentView;
    /**
     * Each id here gets this dialog as its click listener in onCreate. Ids missing from the array
     * never reach onClick.
     */
    public int[] clickIds;
    public SmsObserver smsObserver;
    public TextView phoneCodeView;

    /**
     * Empty marker type; onClick casts it to LoginViewHolder to reach the panel's views.
     */
    public interface LoginPanelHolder {}

    public LoginDialog(Activity activity, View view, int[] clickIds) {
        super(activity, R.style.dialog_full);
        this.context = activity;
        this.contentView = view;
        this.clickIds = clickIds;
    }

    /**
     * Shows only the phone form and also hides phone_hide. That hidden state is what onClick
     * treats as bind-phone mode.
     */
    public void showPhoneLogin(){
        final View loginSelect = findViewById(R.id.login_select);
        final View loginPhone = findViewById(R.id.login_phone);
        final View authentication = findViewById(R.id.authentication);
        final View phoneHide = findViewById(R.id.phone_hide);
        loginSelect.setVisibility(View.GONE);
        loginPhone.setVisibility(View.VISIBLE);
        authentication.setVisibility(View.GONE);
        phoneHide.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The cast expects panel to be a LoginViewHolder by the time any click arrives.
        LoginViewHolder panel = (LoginViewHolder) this.panel;
        int id = view.getId();
        // Exits the whole app: finishAffinity closes the task's activities and System.exit ends
        // the process.
        if (id == R.id.adult_btn) {
            Activity activity = (Activity) view.getContext();
            activity.finishAffinity();
            System.exit(0);
        } else if (id == R.id.apple_login
                || id == R.id.apple_login1
                || id == R.id.dy_login
                || id == R.id.dy_login1
                || id == R.id.wx_login
                || id == R.id.wx_login1
                || id == R.id.phone_register
                || id == R.id.auth_btn) {
            // Agreement not accepted yet: show the matching prompt instead of proceeding
            if (LoginManager.loginState == 0) {
                // Each group of login buttons has its own tip view, so the prompt appears next to
                // the button that was pressed.
                if (id == R.id.apple_login || id == R.id.dy_login || id == R.id.wx_login) {
                    panel.agreeTipView.setVisibility(View.VISIBLE);
                    return;
                } else if (id == R.id.apple_login1 || id == R.id.dy_login1 || id == R.id.wx_login1) {
                    panel.agreeTipView1.setVisibility(View.VISIBLE);
                    return;
                } else if (id == R.id.phone_register) {
                    // Here phone_register is gated only while phone_hide is visible, which is
                    // normal phone login. In bind-phone mode it is let through without the
                    // agreement.
                    if (findViewById(R.id.phone_hide).getVisibility() != View.GONE) {
                        panel.agreeTipView1.setVisibility(View.VISIBLE);
                        return;
                    }
                } else if (id == R.id.auth_btn) {
                    panel.agreeTipView2.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // Reached either after the agreement is accepted or for ids that the gate above does not
        // cover.
        if (id == R.id.apple_login || id == R.id.apple_login1) {
            Utils.toast("功能暂未开放");
        } else if (id == R.id.dy_login || id == R.id.dy_login1) {
            Utils.toast("功能暂未开放");
        } else if (id == R.id.wx_login || id == R.id.wx_login1) {
            // If XgSdk.api is null, the button silently does nothing.
            if (XgSdk.api != null) {
                if (XgSdk.api.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wx_sdk";
                    XgSdk.api.sendReq(req);
                } else {
                    Utils.toast("您还未安装微信客户端");
                }
            }
        } else if (id == R.id.phone_login) {
            panel.loginSelectView.setVisibility(View.GONE);
            panel.loginPhoneView.setVisibility(View.VISIBLE);
        } else if (id == R.id.phone_code_btn) {
            if (LoginManager.canSendSms) {
                // The flag is cleared before validation so that rapid taps cannot send twice. An
                // invalid number sets it back at once.
                LoginManager.setCanSendSms(false);
                String phone = panel.phoneInput.getText().toString();
                // Only the length is checked: any 11-character input passes, and "1381234567",
                // which has 10 digits, is rejected.
                if (phone.length() != 11) {
                    Utils.toast("请输入正确的手机号");
                    LoginManager.canSendSms = true;
                    return;
                }
                HashMap<String, String> requestData = new HashMap<>();
                requestData.put("game_appid", XgSdk.config.getGameAppId());
                requestData.put("phone", phone);
                // The flag stays false after sending. onStop sets it back to true only when
                // LoginManager.smsTimer is non-null.
                Request.https("https://sdk-api.example/play-platform/" + "sms/sendSms", "post", requestData, new LoginManager.ResponseHandler(), Constants.MsgWhat.SEND_SMS, null, null);
            }
        } else if (id == R.id.phone_register) {
            // Bind-phone mode needs both a stored third-party id and the hidden phone_hide
            // section. Otherwise the same button falls through to a plain phone login below.
            if (!Utils.isEmpty(LoginData.getInstance().threeId) && findViewById(R.id.phone_hide).getVisibility() == View.GONE) {
                String phone = panel.phoneInput.getText().toString();
                String code = panel.codeInput.getText().toString();
                if (!Utils.isEmpty(phone) && !Utils.isEmpty(code)) {
                    if (phone.length() != 11) {
                        Utils.toast("请输入正确的手机号");
                        return;
                    }
                    HashMap<String, String> requestData = new HashMap<>();
                    requestData.put("game_appid", XgSdk.config.getGameAppId());
                    requestData.put("unique_id", LoginData.getInstance().threeId);
                    requestData.put("phone", phone);
                    requestData.put("code", code);
                    requestData.put("login_type", LoginData.getInstance().loginType);
                    Request.https("https://sdk-api.example/play-platform/" + "user/bindPhone", "post", requestData, new LoginManager.ResponseHandler(), Constants.MsgWhat.BIND_PHONE, null, null);
                } else {
                    Utils.toast("手机号或验证码不能为空");
                }
            } else {
                // The phone and code are passed without the emptiness or length checks that the
                // bind path makes.
                LoginManager.requestLogin(panel.phoneInput.getText().toString(), panel.codeInput.getText().toString(), "phone", "");
            }
        } else if (id == R.id.auth_btn) {
            String userName = panel.nameInput.getText().toString();
            String idCard = panel.idCardInput.getText().toString();
            // Both fields must be non-empty, but their format is not checked before the real-name
            // request.
            if (!Utils.isEmpty(userName) && !Utils.isEmpty(idCard)) {
                HashMap<String, String> requestData = new HashMap<>();
                requestData.put("game_appid", XgSdk.config.getGameAppId());
                requestData.put("unique_id", LoginData.getInstance().getLoginId());
                requestData.put("user_name", userName);
                requestData.put("idcard", idCard);
                requestData.put("login_type", LoginData.getInstance().loginType);
                Request.https("https://sdk-api.example/play-platform/" + "auth/realAuth", "post", requestData, new LoginManager.ResponseHandler(), Constants.MsgWhat.REAL_AUTH, null, null);
            } else {
                Utils.toast("姓名或身份证号不能为空");
            }
        } else if (id == R.id.agree_btn || id == R.id.agree_btn1 || id == R.id.agree_btn2) {
            // Toggles between 0 (not agreed) and 1 (agreed). All three checkbox images change
            // together, so every panel shows the same state.
            if (LoginManager.loginState == 0) {
                LoginManager.loginState = 1;
                panel.agreeCheckImage.setImageDrawable(panel.activity.getResources().getDrawable(R.mipmap.icon_decide));
                panel.agreeCheckImage1.setImageDrawable(panel.activity.getResources().getDrawable(R.mipmap.icon_decide));
                panel.agreeCheckImage2.setImageDrawable(panel.activity.getResources().getDrawable(R.mipmap.icon_decide));
                // The tips are hidden only when agreeing. Unchecking leaves them as they are until
                // the next gated click shows them again.
                panel.agreeTipView.setVisibility(View.INVISIBLE);
                panel.agreeTipView1.setVisibility(View.INVISIBLE);
                panel.agreeTipView2.setVisibility(View.INVISIBLE);
            } else {
                LoginManager.loginState = 0;
                panel.agreeCheckImage.setImageDrawable(panel.activity.getResources().getDrawable(R.mipmap.nodecide_bg));
                panel.agreeCheckImage1.setImageDrawable(panel.activity.getResources().getDrawable(R.mipmap.nodecide_bg));
                panel.agreeCheckImage2.setImageDrawable(panel.activity.getResources().getDrawable(R.mipmap.nodecide_bg));
            }
        } else if (id == R.id.privacy_link || id == R.id.privacy_link1 || id == R.id.privacy_link2) {
            // A non-empty panel.privacyLink replaces the default privacy page.
            String url = Utils.isEmpty(panel.privacyLink) ? "https://xxx/secret/index.html" : panel.privacyLink;
            Utils.openUrl(panel.activity, url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null contentView leaves the dialog without a layout, and the findViewById calls below
        // would then return null.
        if (contentView != null) {
            setContentView(contentView);
        }
        // Applied after setContentView so the window fills the screen. Cancelling by an outside
        // touch is also blocked.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        if (clickIds != null) {
            for (int i = 0; i < clickIds.length; ++i) {
                findViewById(clickIds[i]).setOnClickListener(this);
            }
        }
        ((ImageView) findViewById(R.id.agree_icon)).setImageDrawable(context.getResources().getDrawable(R.mipmap.nodecide_bg));
        // Every new dialog starts with the agreement unchecked, matching the agree_icon image just
        // set.
        LoginManager.loginState = 0;
        phoneCodeView = findViewById(R.id.phone_code);
        smsObserver = new SmsObserver(context, new Handler(), this);
        context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
        TextView authText = findViewById(R.id.auth_rich_text);
        authText.setText(Html.fromHtml(
                "<font color='#303030'>您的游戏账户需要进行实名注册，按照文化部" + "</font>" +
                        "<font color='#dc414f'>《网络文化管理暂行规定》《网络游戏管理暂行办法》" + "</font>" +
                        "<font color='#303030'>的有关要求及您个人权益保障，网络游戏用户需要使用有效身份证进行实名注册，确保安全登录游戏。" + "</font>"
        ));
        // When this login option is disabled by config, the dialog opens straight on the phone
        // form with the third-party section hidden.
        if (!XgSdk.config.isNeedWxLogin()) {
            findViewById(R.id.login_select).setVisibility(View.GONE);
            findViewById(R.id.login_phone).setVisibility(View.VISIBLE);
            findViewById(R.id.third_hide).setVisibility(View.GONE);
        }
        // Runs after the config switch, so a matching initialStep can still replace the panel
        // chosen above.
        if (initialStep == 2) {
            showPhoneLogin();
        } else if (initialStep == 3) {
            showPage(0, 0);
        } else if (initialStep == 4) {
            showPage(2, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onCreate.
        context.getContentResolver().unregisterContentObserver(smsObserver);
        // Cancelling the countdown and re-enabling SMS sending lets a later dialog send a code
        // again.
        if (LoginManager.smsTimer != null) {
            LoginManager.smsTimer.cancel();
            LoginManager.smsTimer = null;
            LoginManager.canSendSms = true;
        }
        // Closing the dialog before the SDK reports init complete counts as init failure: isInit
        // is cleared and initCallback, if set, gets code 1.
        if (!XgSdk.hasInit) {
            XgSdk.isInit.set(false);
            if (LoginManager.initCallback != null) {
                LoginManager.initCallback.onFailed(1, "XgSdk init fail");
            }
        }
    }

    /**
     * Only page 0 is special; every other page value is decided by showAdult. For example,
     * showPage(0, x) shows real-name entry, showPage(2, 0) shows the not-adult notice, and
     * showPage(2, 1) reports init success and closes the dialog.
     */
    public void showPage(int page, int showAdult) {
        if (page == 0) {
            final View loginSelect = findViewById(R.id.login_select);
            final View loginPhone = findViewById(R.id.login_phone);
            final View authentication = findViewById(R.id.authentication);
            loginSelect.setVisibility(View.GONE);
            loginPhone.setVisibility(View.GONE);
            authentication.setVisibility(View.VISIBLE);
        } else if (showAdult == 0) {
            final View loginSelect = findViewById(R.id.login_select);
            final View loginPhone = findViewById(R.id.login_phone);
            final View authentication = findViewById(R.id.authentication);
            final View notAdult = findViewById(R.id.not_is_adult);
            loginSelect.setVisibility(View.GONE);
            loginPhone.setVisibility(View.GONE);
            authentication.setVisibility(View.GONE);
            notAdult.setVisibility(View.VISIBLE);
        } else {
            // Success is reported before dismiss, so by the time onStop runs the init outcome has
            // already been sent.
            LoginManager.notifyInitSuccess();
            dismiss();
        }
    }
}
