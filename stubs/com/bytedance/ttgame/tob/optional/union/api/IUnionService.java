// Stand-in for the union (Douyin) SDK, a sign-in and billing service that no registry serves.
package com.bytedance.ttgame.tob.optional.union.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;

public interface IUnionService {
    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    void switchAccount(Activity activity, ISwitchCallback<UserInfoResult> callback);

    void logout(Activity activity, IAccountCallback<UserInfoResult> callback);

    void realNameVerify(Context context, int type, IAccountCallback<UserInfoResult> callback);

    void setLogoutCallback(ILogoutCallback callback);

    void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> callback);
}
