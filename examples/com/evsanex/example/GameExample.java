/*
 * Drives a full phone-number login the way a game would, inside Robolectric. GameActivity's
 * onCreate starts GravityEngineHelper and then XgSdk.init with a config that turns WeChat login
 * off, and its init callback stores the LoginResult. The play test clicks through the dialog that
 * init shows: it agrees, requests an SMS code, types the code the PlatformServer recorded,
 * submits, fills in the real-name form and waits until the callback has set login. Each wait goes
 * through waitFor, which idles the main looper so that replies posted from background request
 * threads get handled.
 */
package com.evsanex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.evsanex.sdk.GravityEngineHelper;
import com.evsanex.sdk.R;
import com.evsanex.sdk.XgConfig;
import com.evsanex.sdk.XgSdk;
import com.evsanex.sdk.login.result.LoginResult;
import com.evsanex.sdk.login.result.XgInitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/**
 * A game's part, run under Robolectric: the game starts analytics and the SDK; a player logs in by
 * phone against the platform server stand-in. Run: mvn -B -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    public static class GameActivity extends Activity {
        /**
         * Stays null until XgSdk reports init success; play polls it to know the login finished.
         */
        LoginResult login;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            GravityEngineHelper.initGravityEngineSDK("demo-token", this, true);
            XgConfig config = new XgConfig.Builder().packageName("com.example.game").platform_id("demo")
                    .needWxLogin(false).build();
            // The last argument, the login callback, is null; play relies on this call having
            // shown the login dialog.
            XgSdk.init(this, config, new XgInitCallback() {
                @Override
                public void onSuccess(LoginResult result, boolean needBindGameId) {
                    login = result;
                    System.out.println("game: init success, unique_id=" + result.getUniqueId() + " age="
                            + result.getAge() + " adult=" + result.getIsAdult() + " needBindGameId=" + needBindGameId);
                }

                @Override
                public void onFailed(int code, String msg) {
                    System.out.println("game: init failed " + code + " " + msg);
                }
            }, null);
        }
    }

    @Test
    public void play() throws Exception {
        PlatformServer server = PlatformServer.start();
        // setup() runs onCreate, so init has already shown its dialog by the time getLatestDialog
        // is read.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("sdk shows the login dialog: " + dialog.isShowing());
        dialog.findViewById(R.id.agree_btn1).performClick();
        ((TextView) dialog.findViewById(R.id.phone_num)).setText("13800000000");
        dialog.findViewById(R.id.phone_code_btn).performClick();
        // The SMS request runs on a background thread, so the code appears in smsCodes only some
        // time after the click.
        waitFor(() -> server.smsCodes.containsKey("13800000000"));
        System.out.println("sdk toast: " + ShadowToast.getTextOfLatestToast() + "; sms code " + server.smsCodes.get("13800000000"));
        ((TextView) dialog.findViewById(R.id.phone_code)).setText(server.smsCodes.get("13800000000"));
        dialog.findViewById(R.id.phone_register).performClick();
        waitFor(() -> dialog.findViewById(R.id.authentication).isShown());
        System.out.println("sdk toast: " + ShadowToast.getTextOfLatestToast() + "; shows the real-name form");
        ((TextView) dialog.findViewById(R.id.auth_name)).setText("张三");
        ((TextView) dialog.findViewById(R.id.auth_idcard)).setText("110101199001011234");
        dialog.findViewById(R.id.auth_btn).performClick();
        waitFor(() -> game.login != null);
        System.out.println("sdk toast: " + ShadowToast.getTextOfLatestToast() + "; dialog showing: " + dialog.isShowing());
        server.stop();
    }

    /**
     * Runs up to 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds, then
     * one last idle; it returns without failing when the condition never holds.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
