/*
 * Reports a logout finishing, or failing with a code and message.
 */
package com.evsanex.sdk.login.result;

public interface XgLogoutCallback {
    void onSuccess();
    void onFailed(int code, String msg);
}
