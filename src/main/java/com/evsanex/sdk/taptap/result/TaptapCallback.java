/*
 * Reports a result or an error, each as a string.
 */
package com.evsanex.sdk.taptap.result;

public interface TaptapCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
