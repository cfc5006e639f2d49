/*
 * Shows a full-screen consent dialog. onCreate sets the supplied view, builds the description with
 * two red clickable agreement links and the permission text, and attaches the click handler to
 * each id in buttonIds. A click on agree or disagree saves "permissionAuthorize" as "true" or
 * "false" in local login data, passes the same boolean to the callback and dismisses the dialog.
 * The listener must be a PermissionAuthState before any click, because onClick reads the activity,
 * callback and dialog from it.
 */
package com.evsanex.sdk.auth;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evsanex.sdk.R;
import com.evsanex.sdk.utils.Utils;

public class PermissionDialog extends Dialog implements View.OnClickListener {
    public View contentView;
    public int[] buttonIds;
    /**
     * Must hold a PermissionAuthState, since onClick casts it to that type; the interface itself
     * declares no methods.
     */
    public PermissionAuthListener listener;
    public Activity activity;
    public String userAgreementUrl;
    public String privacyPolicyUrl;

    public PermissionDialog(Activity activity,View contentView,String userAgreementUrl,String privacyPolicyUrl,int[] buttonIds){
        super(activity, R.style.dialog_full);
        this.activity = activity;
        this.contentView = contentView;
        this.buttonIds = buttonIds;
        this.userAgreementUrl = userAgreementUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    @Override
    public void onClick(View v) {
        PermissionAuthState state = (PermissionAuthState) listener;
        int id = v.getId();
        // Only these two ids act. Any other id in buttonIds gets the listener but a click on it
        // does nothing.
        if (id == R.id.auth_agree) {
            Utils.setLocalLoginData(state.activity, "permissionAuthorize", "true");
            state.callback.onSuccess(true);
            state.dialog.dismiss();
        } else if (id == R.id.auth_disagree) {
            Utils.setLocalLoginData(state.activity, "permissionAuthorize", "false");
            state.callback.onSuccess(false);
            state.dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentView != null)
            setContentView(contentView);

        // Applied after the content is set, so the dialog fills the screen. The style passed to
        // the constructor alone does not set this.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);

        // The content view must contain every id listed here and auth_desc, because the lookups
        // are dereferenced directly.
        if(buttonIds != null) {
            for (int i = 0; i < buttonIds.length; i++) {
                findViewById(buttonIds[i]).setOnClickListener(this);
            }
        }
        TextViewNotLongClick authDesc = findViewById(R.id.auth_desc);
        // The text is built in order: intro, agreement link, "与", privacy link, then the
        // permission list.
        authDesc.setText("在您进入游戏前，请务必审慎阅读，充分理解阅读");

        SpannableString string = new SpannableString("《用户协议》");
        // The span covers the whole bracketed title. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended
        // later from joining the link.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                Utils.openUrl(activity, userAgreementUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Set after super, so red replaces the default link color.
                ds.setColor(Color.RED);
            }
        }, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        authDesc.append(string);

        authDesc.append("与");
        string = new SpannableString("《隐私政策》");
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                Utils.openUrl(activity, privacyPolicyUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
            }
        }, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        authDesc.append(string);

        authDesc.append("内容的各条款。\n" +
                "为了提供完整的游戏体验，我们可能会向您申请必要的权限和信息。您可以选择同意或拒绝。权限和信息包括：\n" +
                "1、储存权限：用于存放游戏数据、广告下载的应用，读取图片/视频用于分享。\n" +
                "2、设备信息：读取Android-ID、硬件序列号、IMEI、Oaid、Mac地址，目的是为了保护账号安全。\n" +
                "3、通话权限：获取通话与管理通话权限，用于获取广告数据。");
        // Without LinkMovementMethod the clickable spans do not receive taps.
        authDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface PermissionAuthListener {
    }
}
