package com.evsanex.sdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Holds the login panel's views, host activity and tag. The constructor checks nothing, so any
 * field may be null if the caller passes null; users of these fields must not assume they are set.
 */
public final class LoginViewHolder implements LoginDialog.LoginPanelHolder {
    public final View closeView;
    public final View loginView;
    public final View registerView;
    public final View sendCodeView;
    public final View submitView;
    public final EditText phoneInput;
    public final EditText codeInput;
    public final EditText passwordInput;
    public final EditText inviteInput;
    public final ImageView agreeCheckImage;
    public final Activity activity;
    public final ImageView wechatIcon;
    public final ImageView qqIcon;
    public final String tag;

    public LoginViewHolder(View closeView, View loginView, View registerView, View sendCodeView, View submitView,
                    EditText phoneInput, EditText codeInput, EditText passwordInput, EditText inviteInput,
                    ImageView agreeCheckImage, Activity activity, ImageView wechatIcon, ImageView qqIcon,
                    String tag) {
        this.closeView = closeView;
        this.loginView = loginView;
        this.registerView = registerView;
        this.sendCodeView = sendCodeView;
        this.submitView = submitView;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.passwordInput = passwordInput;
        this.inviteInput = inviteInput;
        this.agreeCheckImage = agreeCheckImage;
        this.activity = activity;
        this.wechatIcon = wechatIcon;
        this.qqIcon = qqIcon;
        this.tag = tag;
    }

}
