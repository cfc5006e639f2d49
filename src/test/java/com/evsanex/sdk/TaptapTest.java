/*
 * Exercises CyTaptapApi. Init with an empty token must fail through the callback and leave the day
 * count and first-day timer untouched. With a token it counts one login day per distinct stored
 * date and starts the first-day timer, and recordFirstDayDuration saves the elapsed time and
 * resets the timer to -1. popDialog is driven per button: each reports its name to onSuccess, and
 * complain and comment start view intents while close starts none.
 */
package com.evsanex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.evsanex.sdk.taptap.CyTaptapApi;
import com.evsanex.sdk.taptap.result.TaptapCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TaptapTest extends SdkTestBase {
    /**
     * Successes are stored as given and failures prefixed with "fail ", so one list shows both in
     * order.
     */
    final List<String> got = new ArrayList<>();
    final TaptapCallback cb = new TaptapCallback() {
        public void onSuccess(String r) { got.add(r); }
        public void onFailure(String e) { got.add("fail " + e); }
    };

    SharedPreferences prefs() {
        return activity.getSharedPreferences(CyTaptapApi.PREFS_NAME, 0);
    }

    @Test
    public void initCountsLoginDaysAndTracksFirstDay() {
        // -1 marks that no first-day timing is running; a failed init must leave it so.
        CyTaptapApi.firstDayStartTime = -1;
        CyTaptapApi.taptapApiInit(activity, "id", "", false, cb);
        assertTrue(got.get(0).startsWith("fail "));
        assertEquals(0, CyTaptapApi.getLoginDays(activity));
        assertEquals(-1, CyTaptapApi.firstDayStartTime);

        CyTaptapApi.taptapApiInit(activity, "id", "token", false, cb);
        // A second init on the same day must not add a day, so the count stays 1.
        CyTaptapApi.taptapApiInit(activity, "id", "token", false, cb);
        assertTrue(got.get(1).startsWith("TapTap SDK initialized"));
        assertEquals(1, CyTaptapApi.getLoginDays(activity));
        assertTrue(CyTaptapApi.firstDayStartTime > 0);
        // Backdating the stored last login date makes the next init see a new day, raising the
        // count to 2.
        prefs().edit().putString(CyTaptapApi.KEY_LAST_LOGIN_DATE, "2000-01-01").commit();
        CyTaptapApi.taptapApiInit(activity, "id", "token", false, cb);
        assertEquals(2, CyTaptapApi.getLoginDays(activity));

        // Start 90 s ago, so the stored duration must lie in 90000..99999 ms and the timer then
        // resets to -1.
        CyTaptapApi.firstDayStartTime = System.currentTimeMillis() - 90000;
        CyTaptapApi.recordFirstDayDuration(activity);
        long d = CyTaptapApi.getFirstDayDuration(activity);
        assertTrue(d >= 90000 && d < 100000);
        assertEquals(-1, CyTaptapApi.firstDayStartTime);
        // A second record, even with a start far in the past, is expected to leave the stored
        // duration at d.
        CyTaptapApi.firstDayStartTime = 1;
        CyTaptapApi.recordFirstDayDuration(activity);
        assertEquals(d, CyTaptapApi.getFirstDayDuration(activity));
    }

    /**
     * Opens the dialog, checks the shown text (the default text when content is null), clicks
     * button and expects the dialog closed.
     */
    Dialog pop(String link, String content, int button) {
        CyTaptapApi.popDialog(activity, link, content, cb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertEquals(content == null ? "请输入文本" : content, shown);
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    Intent started() {
        Intent i = shadowOf(activity).getNextStartedActivity();
        // The intent may be started from the Activity or from the application context, so both are
        // checked; null means neither started one.
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void popDialogButtons() {
        CyTaptapApi.taptapApiInit(activity, "cid", "token", false, cb);
        // Drops init's success message so got holds only the button names.
        got.clear();
        pop("example.com/c", "hi", R.id.btn_complain);
        assertEquals("http://example.com/c", started().getDataString());
        pop("https://example.com/c", null, R.id.btn_complain);
        assertEquals("https://example.com/c", started().getDataString());

        pop("x", "", R.id.btn_comment);
        Intent web = started();
        assertEquals("https://www.taptap.cn/app/review?client_id=cid", web.getDataString());
        // Without TapTap installed the review page opens with no target package; once com.taptap
        // is installed the intent is aimed at it.
        assertNull(web.getPackage());
        PackageInfo tap = new PackageInfo();
        tap.packageName = "com.taptap";
        shadowOf(activity.getPackageManager()).installPackage(tap);
        pop("x", "", R.id.btn_comment);
        assertEquals("com.taptap", started().getPackage());

        pop("x", "", R.id.btn_close);
        // Close starts nothing but still reports "close".
        assertNull(started());
        assertEquals(List.of("complain", "complain", "comment", "comment", "close"), got);
    }
}
