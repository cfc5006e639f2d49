/*
 * Runs the own login flow end to end under Robolectric against PlatformServer. The tests call
 * XgSdk.init, take the dialog it shows and click through its views, and the shared initCallback
 * records success in result or failure as code:msg in failure. They cover phone login with the SMS
 * countdown and real-name check, the agreement gate, wrong input and minors, closing the dialog,
 * WeChat binding, pages chosen from saved login data, and filling the code from a new SMS. click
 * idles the main looper after each press so posted UI work runs before the next assertion.
 */
package com.evsanex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evsanex.sdk.login.LoginData;
import com.evsanex.sdk.login.LoginManager;
import com.evsanex.sdk.login.result.LoginResult;
import com.evsanex.sdk.login.result.XgInitCallback;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

public class LoginTest extends SdkTestBase {
    LoginResult result;
    String failure;
    /**
     * The dialog from the latest start; view and type look up ids in it.
     */
    Dialog dialog;

    final XgInitCallback initCallback = new XgInitCallback() {
        @Override
        public void onSuccess(LoginResult loginResult, boolean needBindGameId) {
            result = loginResult;
        }

        @Override
        public void onFailed(int code, String msg) {
            failure = code + ":" + msg;
        }
    };

    void start(XgConfig config) {
        XgSdk.init(activity, config, initCallback, null);
        // Relies on init showing its dialog synchronously; on the union path, or after a repeated
        // init, the latest dialog would be an older one.
        dialog = ShadowDialog.getLatestDialog();
    }

    View view(int id) {
        return dialog.findViewById(id);
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for a code and types it as the user would read it from the SMS. */
    void phoneLogin(String phone) throws InterruptedException {
        type(R.id.phone_num, phone);
        click(R.id.phone_code_btn);
        // The wait ends once LoginManager has started its SMS timer; the code is then read from
        // server.smsCodes.
        await(() -> LoginManager.smsTimer != null);
        type(R.id.phone_code, server.smsCodes.get(phone));
        click(R.id.phone_register);
    }

    void realName(String idCard) throws InterruptedException {
        type(R.id.auth_name, "张三");
        type(R.id.auth_idcard, idCard);
        click(R.id.auth_btn);
    }

    @Test
    public void phoneLoginThroughRealNameReachesInitCallback() throws Exception {
        start(config().needWxLogin(false).build());
        click(R.id.agree_btn1);
        phoneLogin("13800000001");
        // 1.5 seconds into the countdown the button reads 59 seconds; 60 more seconds bring back
        // its first text and allow sending again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("59s后重试", ((TextView) view(R.id.phone_code_btn)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", ((TextView) view(R.id.phone_code_btn)).getText().toString());
        assertTrue(LoginManager.canSendSms);
        await(() -> view(R.id.authentication).getVisibility() == View.VISIBLE);
        realName("110101199001011234");
        await(() -> result != null);
        assertEquals("u100000", result.getUniqueId());
        assertEquals(1, result.getIsAdult());
        assertEquals(1, result.getSex());
        assertTrue(XgSdk.hasInit);
        assertFalse(dialog.isShowing());
        assertEquals(null, failure);

        // binding a game user id and fetching the sign end in the init callback again
        result = null;
        XgSdk.bindGameUserId("role-7");
        await(() -> result != null);
        assertEquals("role-7", result.getGameUserId());
        result = null;
        XgSdk.getLoginSign();
        await(() -> result != null);
        // The expected sign is recomputed from the values PlatformServer.sign takes, including the
        // timestamp the reply carried.
        assertEquals(PlatformServer.sign("com_example_game", "u100000", "role-7", result.getSignTimestamp()), result.getSign());
    }

    @Test
    public void privacyLinkAndAgreementGate() {
        start(config().privacyLink("https://game.example/privacy").build());
        click(R.id.privacy_link);
        // The privacy link opens through an activity start whose data is the configured link.
        assertEquals("https://game.example/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.wx_login);
        // Each login action tried before agreeing shows its own agree tip: WeChat login the first,
        // phone register the second, real-name submit the third.
        assertEquals(View.VISIBLE, view(R.id.agree_tip).getVisibility());
        click(R.id.phone_login);
        click(R.id.phone_register);
        assertEquals(View.VISIBLE, view(R.id.agree_tip1).getVisibility());
        click(R.id.auth_btn);
        assertEquals(View.VISIBLE, view(R.id.agree_tip2).getVisibility());
        click(R.id.agree_btn);
        // One press of agree_btn hides both the first and the third tip.
        assertEquals(View.INVISIBLE, view(R.id.agree_tip).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.agree_tip2).getVisibility());
    }

    @Test
    public void badNumberWrongCodeAndMinor() throws Exception {
        start(config().needWxLogin(false).build());
        click(R.id.agree_btn1);
        type(R.id.phone_num, "1380000");
        click(R.id.phone_code_btn);
        // A seven-digit number is refused with a toast and no code is sent, so canSendSms stays
        // true.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginManager.canSendSms);

        type(R.id.phone_num, "13800000002");
        click(R.id.phone_code_btn);
        await(() -> LoginManager.smsTimer != null);
        type(R.id.phone_code, "xxxxxx");
        click(R.id.phone_register);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code clears the code field, so the right code can be typed fresh.
        assertEquals("", ((TextView) view(R.id.phone_code)).getText().toString());

        type(R.id.phone_code, server.smsCodes.get("13800000002"));
        click(R.id.phone_register);
        await(() -> view(R.id.authentication).getVisibility() == View.VISIBLE);
        realName("11010120150101123X");
        await(() -> view(R.id.not_is_adult).getVisibility() == View.VISIBLE);
        // A minor reaches the not-adult page, and the init callback has not been called.
        assertEquals(null, result);
    }

    @Test
    public void closingBeforeInitReportsFailure() {
        start(config().build());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing before login reports code 1 and clears isInit, so the game may call init
        // again.
        assertEquals("1:XgSdk init fail", failure);
        assertFalse(XgSdk.isInit.get());
    }

    @Test
    public void wechatAccountBindsPhoneThenLogsIn() throws Exception {
        start(config().build());
        click(R.id.agree_btn);
        click(R.id.wx_login);
        // Robolectric has no WeChat client, so the button only toasts; requestOpenId below passes
        // on the code that the game's WeChat callback would.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // the game's WeChat callback hands the code on
        LoginManager.requestOpenId("wx", "wx-code-1", null, null, null);
        await(() -> view(R.id.login_phone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.phone_hide).getVisibility());
        // The saved request record carries the third-party id with its wx_ prefix, which a later
        // init uses to open the phone-binding page.
        assertTrue(activity.getSharedPreferences("login", 0).getString("loginRequestData", "").contains("wx_"));
        phoneLogin("13800000003");
        await(() -> view(R.id.authentication).getVisibility() == View.VISIBLE);
        realName("110101199001011234");
        await(() -> result != null);
        // The login ends with the account the server holds for the bound phone.
        assertEquals(server.accounts.get("13800000003"), result.getUniqueId());
    }

    @Test
    public void savedLoginPicksTheFirstPage() {
        // Three saved records and the page each must open: a third-party id alone gives the phone
        // page, a unique id without auth type the real-name page, and with auth type 1 the
        // not-adult page.
        String[][] saved = {
                {"loginRequestData", "{\"threeId\":\"wx_1\",\"loginType\":\"wx\"}"},
                {"loginSuccessData", "{\"unique_id\":\"u1\"}"},
                {"loginSuccessData", "{\"unique_id\":\"u1\",\"auth_type\":1}"}};
        int[] page = {R.id.login_phone, R.id.authentication, R.id.not_is_adult};
        for (int n = 0; n < saved.length; n++) {
            activity.getSharedPreferences("login", 0).edit().clear().commit();
            // Prefs and the cached LoginData are reset and isInit is cleared each round; otherwise
            // init would return at once and the old record would leak into the next case.
            LoginData.loginData = null;
            new LoginData().updateFromJson(com.alibaba.fastjson.JSON.parseObject(saved[n][1]), activity, saved[n][0]);
            XgSdk.isInit.set(false);
            start(config().build());
            assertEquals(View.VISIBLE, view(page[n]).getVisibility());
            assertEquals(View.GONE, view(R.id.login_select).getVisibility());
            dialog.dismiss();
        }
    }

    /**
     * Answers every query with a single unread row from one sender whose body is the static body
     * field; the other operations do nothing.
     */
    public static class SmsProvider extends ContentProvider {
        static String body;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "read", "body"});
            cursor.addRow(new Object[]{7, "10690000", 0, body});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void newSmsFillsTheLastSixDigitCode() {
        // Registering under the sms authority lets the query that follows the inbox change
        // notification reach this provider.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        SmsProvider.body = "验证码 123456，流水号 654321";
        start(config().build());
        activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // With two six-digit numbers in the body, the field takes the last one, not the first.
        assertEquals("654321", ((TextView) view(R.id.phone_code)).getText().toString());
    }
}
