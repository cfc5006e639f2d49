// Stand-in for the union (Douyin) SDK, a sign-in and billing service that no registry serves.
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface ISwitchCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);

    void onLogout(T result);
}
