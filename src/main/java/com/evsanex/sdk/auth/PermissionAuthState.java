/*
 * Immutable bundle of the host activity, the consent callback and the dialog. PermissionDialog
 * casts its listener to this type to store the choice, report it and dismiss.
 */
package com.evsanex.sdk.auth;

import android.app.Activity;

import com.evsanex.sdk.login.result.XgPermissionAuthCallback;

public final class PermissionAuthState implements PermissionDialog.PermissionAuthListener {
    public final Activity activity;

    public final XgPermissionAuthCallback callback;

    public final PermissionDialog dialog;

    public PermissionAuthState(Activity activity, XgPermissionAuthCallback callback, PermissionDialog dialog) {
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }

}
