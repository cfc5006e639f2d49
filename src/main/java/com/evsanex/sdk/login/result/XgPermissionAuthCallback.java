/*
 * Reports whether the player agreed in the permission dialog.
 */
package com.evsanex.sdk.login.result;

public interface XgPermissionAuthCallback {
    void onSuccess(boolean agree);
}
