// Stand-in for the union (Douyin) SDK, a sign-in and billing service that no registry serves.
package com.bytedance.ttgame.tob.common.host.api.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
