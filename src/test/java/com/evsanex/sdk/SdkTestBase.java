/*
 * Base for the SDK tests: each test gets a freshly started platform server and a set-up Activity,
 * and static SDK fields are reset so no test starts with login or init state left by another.
 */
package com.evsanex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evsanex.sdk.login.LoginData;
import com.evsanex.sdk.login.LoginManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/** Starts the platform stand-in, a game Activity and analytics, as a game does; resets SDK state. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected PlatformServer server;
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        server = PlatformServer.start();
        // isInit is cleared through set(), as an atomic flag, and hasInit separately; both must be
        // false so init runs its full path again.
        XgSdk.isInit.set(false);
        XgSdk.hasInit = false;
        XgSdk.api = null;
        LoginData.loginData = null;
        // Clears SMS throttling so a test can send a code without waiting on an earlier timer.
        LoginManager.smsTimer = null;
        LoginManager.canSendSms = true;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs after the Activity exists because it is passed as the context.
        GravityEngineHelper.initGravityEngineSDK("token", activity, true);
    }

    @After
    public void stopServer() {
        // Pairs with PlatformServer.start() in startGame, so every test's server is shut down.
        server.stop();
    }

    /**
     * Base builder that tests extend, e.g. UnionLoginTest adds unionAppId before build().
     */
    protected static XgConfig.Builder config() {
        return new XgConfig.Builder().packageName("com.example.game").platform_id("p1");
    }

    /** Runs the main looper until the condition holds: requests answer on background threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds; past that an AssertionError fails the test instead of hanging it, and the
        // 10 ms sleep lets background threads run between idles.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
