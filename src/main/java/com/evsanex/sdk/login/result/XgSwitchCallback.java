/*
 * Reports an account switch: the new union result, a failure, or a logout.
 */
package com.evsanex.sdk.login.result;

public interface XgSwitchCallback {
    void onSuccess(UnionLoginResult result);
    void onFailed(int code, String msg);
    void onLogout();
}
