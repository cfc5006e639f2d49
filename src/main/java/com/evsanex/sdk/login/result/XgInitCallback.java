/*
 * Reports the end of init: a login result, or an error code and message.
 */
package com.evsanex.sdk.login.result;

public interface XgInitCallback {
    void onSuccess(LoginResult result, boolean needBindGameId);
    void onFailed(int code, String msg);
}
