/*
 * Groups the login panel's views, host activity and privacy link so they can be passed as one
 * LoginDialog.LoginPanelHolder. Every field is final and set once in the constructor.
 */
package com.evsanex.sdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Holds the login panel's views, host activity and privacy link. The constructor checks nothing, so
 * any field may be null if the caller passes null; users of these fields must not assume they are
 * set.
 */
public final class LoginViewHolder implements LoginDialog.LoginPanelHolder {
    /**
     * The three tip views are matched by position with the three check images that follow.
     */
    public final View agreeTipView;
    public final View agreeTipView1;
    public final View agreeTipView2;
    public final View loginSelectView;
    public final View loginPhoneView;
    public final EditText phoneInput;
    public final EditText codeInput;
    public final EditText nameInput;
    public final EditText idCardInput;
    public final ImageView agreeCheckImage;
    public final Activity activity;
    public final ImageView agreeCheckImage1;
    public final ImageView agreeCheckImage2;
    public final String privacyLink;

    /**
     * Several neighbouring parameters share a type: four EditTexts, three tip Views and three
     * check ImageViews. The compiler will not catch two of them being swapped, so callers must
     * keep this order.
     */
    public LoginViewHolder(View agreeTipView, View agreeTipView1, View agreeTipView2, View loginSelectView,
                    View loginPhoneView, EditText phoneInput, EditText codeInput, EditText nameInput,
                    EditText idCardInput, ImageView agreeCheckImage, Activity activity,
                    ImageView agreeCheckImage1, ImageView agreeCheckImage2, String privacyLink) {
        this.agreeTipView = agreeTipView;
        this.agreeTipView1 = agreeTipView1;
        this.agreeTipView2 = agreeTipView2;
        this.loginSelectView = loginSelectView;
        this.loginPhoneView = loginPhoneView;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.nameInput = nameInput;
        this.idCardInput = idCardInput;
        this.agreeCheckImage = agreeCheckImage;
        this.activity = activity;
        this.agreeCheckImage1 = agreeCheckImage1;
        this.agreeCheckImage2 = agreeCheckImage2;
        this.privacyLink = privacyLink;
    }

}
