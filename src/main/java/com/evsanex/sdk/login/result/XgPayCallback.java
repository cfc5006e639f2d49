/*
 * Reports a payment's outcome as a string, for success or failure.
 */
package com.evsanex.sdk.login.result;

public interface XgPayCallback {
    void onSuccess(String result);
    void onFailed(String result);
}
