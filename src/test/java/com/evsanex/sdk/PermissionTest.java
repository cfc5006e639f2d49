/*
 * Checks the consent dialog from XgSdk.permissionAuth: show() opens it with two URLs and stores
 * the callback's answer in agreed. Agreeing and disagreeing must each reach the callback, save
 * "true" or "false" under permissionAuthorize in the "login" preferences and close the dialog. The
 * description text must carry exactly two clickable spans that open the terms and privacy URLs.
 */
package com.evsanex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PermissionTest extends SdkTestBase {
    /**
     * Boxed so it stays null until the callback fires.
     */
    Boolean agreed;

    Dialog show() {
        XgSdk.permissionAuth(activity, "https://x.invalid/terms", "https://x.invalid/privacy", a -> agreed = a);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void choiceIsStoredCalledBackAndClosesTheDialog() {
        // Each pass opens a new dialog, so the second choice overwrites the first stored value.
        for (boolean agree : new boolean[]{true, false}) {
            Dialog dialog = show();
            dialog.findViewById(agree ? R.id.auth_agree : R.id.auth_disagree).performClick();
            assertEquals(agree, agreed);
            assertEquals("" + agree, activity.getSharedPreferences("login", 0).getString("permissionAuthorize", null));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void linksOpenTheirUrls() {
        TextView desc = show().findViewById(R.id.auth_desc);
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (String url : new String[]{"https://x.invalid/terms", "https://x.invalid/privacy"}) {
            // Span 0 is expected to open the terms URL and span 1 the privacy URL, each as an
            // ACTION_VIEW intent.
            links[url.endsWith("terms") ? 0 : 1].onClick(desc);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
    }
}
