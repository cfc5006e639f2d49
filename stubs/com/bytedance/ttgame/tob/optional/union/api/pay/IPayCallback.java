// Stand-in for the union (Douyin) SDK, a sign-in and billing service that no registry serves.
package com.bytedance.ttgame.tob.optional.union.api.pay;

public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
