/*
 * Reports a union login: the union result, or an error code and message.
 */
package com.evsanex.sdk.login.result;

public interface XgLoginCallback {
    void onSuccess(UnionLoginResult result);
    void onFailed(int code, String msg);
}
