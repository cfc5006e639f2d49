// Stand-in for the union (Douyin) SDK, a sign-in and billing service that no registry serves.
// It keeps one signed-in account in memory; its pay answers unpaid unless a test sets payPaid,
// and its real-name form is passed unless a test sets realNameCancelled.
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;

public class GBCommonSDK {
    public static final String TAG = "UnionStandIn";
    public static String appId;
    public static int mode;
    public static boolean payPaid = false;
    public static boolean realNameCancelled = false;
    static final UnionService SERVICE = new UnionService();

    public static void init(Context context, String appId, int mode, InitCallback callback) {
        Log.i(TAG, "init appId=" + appId + " mode=" + mode);
        if (appId == null || appId.isEmpty()) {
            callback.onFailed(-1, "empty app id");
            return;
        }
        GBCommonSDK.appId = appId;
        GBCommonSDK.mode = mode;
        callback.onSuccess();
    }

    public static Object getService(Class<?> type) {
        return type.isInstance(SERVICE) ? SERVICE : null;
    }

    static final class UnionService implements IUnionService {
        int account = 1;
        int logins = 0;
        boolean signedIn;
        ILogoutCallback logoutCallback;

        UserInfoResult user() {
            logins++;
            signedIn = true;
            // token "u<account>.<login>": the account part names the user, the rest changes per login
            return new UserInfoResult(0, "success", new UserInfoResult.UserInfo("u" + account + "." + logins,
                    new UserInfoResult.ExtraData("player" + account, "https://avatar.invalid/" + account + ".png")));
        }

        /**
         * Answers at once on the caller's thread with a made-up token, whereas the union SDK first
         * shows Douyin's sign-in screen and answers later.
         */
        @Override
        public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
            callback.onSuccess(user());
        }

        /**
         * No account picker is shown here; each call simply moves on to the next numbered account
         * and signs it in.
         */
        @Override
        public void switchAccount(Activity activity, ISwitchCallback<UserInfoResult> callback) {
            account++;
            callback.onSuccess(user());
        }

        @Override
        public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
            if (!signedIn) {
                callback.onFailed(new UserInfoResult(-1, "not signed in", null));
                return;
            }
            signedIn = false;
            callback.onSuccess(new UserInfoResult(0, "success", null));
            if (logoutCallback != null) {
                logoutCallback.onLogout();
            }
        }

        @Override
        public void realNameVerify(Context context, int type, IAccountCallback<UserInfoResult> callback) {
            if (realNameCancelled) {
                callback.onFailed(new UserInfoResult(-3, "cancelled", null));
                return;
            }
            callback.onSuccess(new UserInfoResult(0, "success", null));
        }

        @Override
        public void setLogoutCallback(ILogoutCallback callback) {
            logoutCallback = callback;
        }

        @Override
        public void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> callback) {
            if (payPaid) {
                callback.onSuccess(new PayResult(0, "paid", payInfo.cpOrderId));
            } else {
                callback.onFailed(new PayResult(-2, "unpaid", payInfo.cpOrderId));
            }
        }
    }
}
