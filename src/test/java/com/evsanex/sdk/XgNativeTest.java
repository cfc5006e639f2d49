/*
 * Tests device identifiers from XgNative. getIMEI falls back to Utils.getUniquePsuedoID without
 * READ_PHONE_STATE or when a system service lookup throws SecurityException, and otherwise returns
 * the device id. getUUID hashes with md5 and prefixes the source: i_ device id, m_ slot-0 id, a_
 * android_id, none for the pseudo id. getMac shapes the address by id prefix, and
 * checkSelfPermission asks for the permission only when it is missing.
 */
package com.evsanex.sdk;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evsanex.sdk.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

public class XgNativeTest extends SdkTestBase {
    @Test
    public void imeiAndUuidFollowPermissionAndSource() {
        Application app = activity.getApplication();
        String pseudo = Utils.getUniquePsuedoID();
        assertEquals(pseudo, XgNative.getIMEI(app));
        assertEquals(Utils.md5(pseudo), XgNative.getUUID(app));

        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
        // Every system service lookup throws, so getIMEI must fall back to the pseudo id instead
        // of failing.
        Context failing = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                throw new SecurityException(name);
            }
        };
        assertEquals(pseudo, XgNative.getIMEI(failing));
        tm.setDeviceId("123");
        assertEquals("123", XgNative.getIMEI(app));
        assertEquals("i_" + Utils.md5("123"), XgNative.getUUID(app));
        tm.setDeviceId(null);
        tm.setDeviceId(0, "456");
        // With only a slot-0 id, getIMEI gives an empty string while getUUID uses that id with the
        // m_ prefix.
        assertEquals("", XgNative.getIMEI(app));
        assertEquals("m_" + Utils.md5("456"), XgNative.getUUID(app));
        tm.setDeviceId(0, null);
        // With no telephony ids left, android_id "789" is used, giving "a_" plus its md5.
        Settings.System.putString(app.getContentResolver(), "android_id", "789");
        assertEquals("a_" + Utils.md5("789"), XgNative.getUUID(app));
    }

    @Test
    public void macHashDependsOnIdPrefix() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(info);
        // "TT" ids hash the address uppercased without colons, "YYB" ids hash it lowercase without
        // colons, and "QQ" ids get it unchanged.
        assertEquals(Utils.md5("AABBCCDDEEFF"), XgNative.getMac(activity, "TT1"));
        assertEquals(Utils.md5("aabbccddeeff"), XgNative.getMac(activity, "YYB1"));
        assertEquals("aa:bb:cc:dd:ee:ff", XgNative.getMac(activity, "QQ1"));
    }

    @Test
    public void permissionRequestedOnlyWhenMissing() {
        XgNative.checkSelfPermission(activity);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 1 and asks for READ_PHONE_STATE alone.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{READ_PHONE_STATE}, asked.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        // A fresh Activity, since the first one still records its earlier request; once granted,
        // none is expected.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        XgNative.checkSelfPermission(other);
        assertNull(shadowOf(other).getLastRequestedPermission());
    }
}
