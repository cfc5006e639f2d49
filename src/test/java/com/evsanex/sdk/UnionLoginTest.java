/*
 * Runs XgSdk's union login path (unionAppId set) against GBCommonSDK's in-memory account and the
 * platform server. Cb implements all five callback interfaces and records tagged strings in got,
 * while user keeps the latest UnionLoginResult. login() clears isInit, starts init with "init" and
 * "login" callbacks and waits on hasInit, so each call performs a full init plus login.
 */
package com.evsanex.sdk;

import static org.junit.Assert.*;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.evsanex.sdk.login.result.*;
import com.evsanex.sdk.utils.Request;

import java.util.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class UnionLoginTest extends SdkTestBase {
    final List<String> got = new ArrayList<>();
    UnionLoginResult user;

    /**
     * Overloads tell the callbacks apart: onSuccess(LoginResult, boolean) logs "init",
     * onSuccess(UnionLoginResult) logs the tag and age type, onFailed(int, String) logs the tag
     * and code, and onFailed(String) stores the raw pay result text.
     */
    class Cb implements XgInitCallback, XgLoginCallback, XgSwitchCallback, XgLogoutCallback, XgPayCallback {
        final String tag;
        Cb(String tag) { this.tag = tag; }
        public void onSuccess(LoginResult r, boolean bind) { got.add("init"); }
        public void onSuccess(UnionLoginResult r) { user = r; got.add(tag + " " + r.getAgeType()); }
        public void onSuccess() { got.add("logout"); }
        public void onSuccess(String r) { got.add("paid"); }
        public void onFailed(int code, String msg) { got.add(tag + " failed " + code); }
        public void onFailed(String r) { got.add(r); }
        public void onLogout() { got.add("switch logout"); }
    }

    void login() throws Exception {
        XgSdk.isInit.set(false);
        XgSdk.init(activity, config().unionAppId("dy1").build(), new Cb("init"), new Cb("login"));
        await(() -> XgSdk.hasInit);
    }

    @Test
    public void newUserIsRealNamedFirstAndServerRealNamedUserGoesStraightIn() throws Exception {
        login();
        // A new user reports age type -1 and is expected to pass the union real-name form, shown
        // by the toast.
        assertEquals(Arrays.asList("init", "login -1"), got);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        String openId = user.getOpen_id();
        // After login the config's platform_id is expected to equal the user's open id.
        assertEquals(openId, XgSdk.config.getPlatform_id());
        Map<String, String> p = new HashMap<>();
        p.put("unique_id", openId);
        p.put("user_name", "张三");
        p.put("idcard", "11010119900101123X");
        // Files a real-name record for this open id directly with the server, so the next login
        // should find the user already verified.
        Request.send(System.getProperty(Request.SERVER_PROPERTY) + "/play-platform/auth/realAuth", "post", p, null);
        // Without this the await inside login() would return at once on the earlier login.
        XgSdk.hasInit = false;
        login();
        // GBCommonSDK keeps the same account across plain logins, so the open id must match the
        // first one.
        assertEquals(openId, user.getOpen_id());
        assertTrue(user.getAgeType() >= 35);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledRealNameFailsTheLogin() throws Exception {
        // Makes realNameVerify fail with -3; the finally resets the static so later tests get the
        // passing form.
        GBCommonSDK.realNameCancelled = true;
        try {
            XgSdk.init(activity, config().unionAppId("dy1").build(), new Cb("init"), new Cb("login"));
            // hasInit never turns true on this path, so the wait is on the failure entry instead.
            await(() -> got.size() > 1);
        } finally {
            GBCommonSDK.realNameCancelled = false;
        }
        assertEquals(Arrays.asList("init", "login failed -3"), got);
        assertFalse(XgSdk.hasInit);
    }

    @Test
    public void switchGivesAnotherOpenIdAndLogoutClearsTheLogin() throws Exception {
        login();
        String first = user.getOpen_id();
        got.clear();
        // GBCommonSDK bumps its account number on switch, so the new open id must differ.
        XgSdk.switchAccount(activity, new Cb("switch"));
        await(() -> got.size() > 0);
        assertEquals("switch -1", got.get(0));
        assertNotEquals(first, user.getOpen_id());
        XgSdk.logout(activity, new Cb("logout"));
        // Logout clears hasInit right away and logs under the XgSdk tag.
        assertFalse(XgSdk.hasInit);
        assertTrue(ShadowLog.getLogsForTag("XgSdk").stream().anyMatch(l -> l.msg.equals("退出登录")));
        // GBCommonSDK is no longer signed in, so its logout fails with -1, recorded as "logout
        // failed -1".
        XgSdk.logout(activity, new Cb("logout"));
        assertEquals(Arrays.asList("switch -1", "logout", "logout failed -1"), got);
    }

    @Test
    public void unionPayAnswersUnpaid() {
        PayInfo info = new PayInfo();
        info.cpOrderId = "o1";
        XgPay.unionPay(activity, info, new Cb("pay"));
        // payPaid is false, so pay fails with code -2 and Cb.onFailed(String) stores the PayResult
        // text for the order.
        assertEquals(Arrays.asList("PayResult{code=-2, message=unpaid, cpOrderId=o1}"), got);
    }
}
