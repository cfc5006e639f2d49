/*
 * Tests XgApkUtils' scan of downloaded APK archives. apk() creates an empty .apk file with a
 * chosen age and registers archive info for its path, so the package manager parses it as a
 * package labelled "L" plus its name. reset() clears FileProvider's static path cache and
 * XgApkUtils' static fields, and mounts external storage, before each test.
 */
package com.evsanex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class XgApkUtilsTest extends SdkTestBase {
    File dl;

    @Before
    public void reset() throws Exception {
        // FileProvider keeps parsed path roots per authority in this static map; clearing it lets
        // the provider rebuild them for this test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        XgApkUtils.activity = null;
        XgApkUtils.apkList = null;
        XgApkUtils.installAppPause = XgApkUtils.launchAppPause = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dl = new File(activity.getExternalFilesDir(null), "Download");
    }

    /**
     * age is in ms before now and becomes the file's modified time; the archive info registered
     * here is what init reads for the path.
     */
    void apk(File dir, String pkg, long age) throws Exception {
        dir.mkdirs();
        File f = new File(dir, pkg + ".apk");
        f.createNewFile();
        f.setLastModified(System.currentTimeMillis() - age);
        PackageInfo p = new PackageInfo();
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = "L" + pkg;
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(f.getPath(), p);
    }

    @Test
    public void initListsTodaysArchivesAndStates() throws Exception {
        // "a" sits under external storage's ByteDownload and the rest under the app's Download
        // folder; "old" is two days old (2 * 86400000 ms).
        apk(new File(Environment.getExternalStorageDirectory(), "ByteDownload"), "a", 0);
        apk(dl, "b", 0);
        apk(dl, "old", 2 * 86400000L);
        apk(dl, "opened", 0);
        // setLocalApkState runs before init here, so the activity field is filled by hand first.
        XgApkUtils.activity = activity;
        XgApkUtils.setLocalApkState("opened", "2");
        XgApkUtils.init(activity);
        // Only today's archives are listed and "opened", marked state "2", is left out; sorted
        // because scan order is not fixed.
        assertEquals(List.of("a", "b"), XgApkUtils.getAllPackageName().stream().sorted().toList());
        Map<String, String> b = XgApkUtils.getApkInfoByName("b");
        assertEquals("Lb", b.get("appName"));
        assertEquals("0", b.get("appState"));
        // iconPath must name a non-empty file written during init.
        assertTrue(new File(b.get("iconPath")).length() > 0);

        // Setting "a" to "2" returns the remaining list, and "a" stays excluded after a rescan.
        assertEquals(List.of("b"), XgApkUtils.setApkState("a", "2"));
        XgApkUtils.init(activity);
        assertEquals(List.of("b"), XgApkUtils.getAllPackageName());
    }

    @Test
    public void installedAppLaunchesMissingOneInstalls() throws Exception {
        apk(dl, "in", 0);
        apk(dl, "out", 0);
        // broken.apk has no registered archive info; init is expected to run regardless.
        new File(dl, "broken.apk").createNewFile();
        ComponentName main = new ComponentName("in", "in.Main");
        // Registers a launcher activity for "in", so it counts as installed ("1") and launchApp
        // can start in.Main.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        XgApkUtils.init(activity);
        assertEquals("1", XgApkUtils.isAppInstalled("in"));
        assertEquals("0", XgApkUtils.isAppInstalled("nope"));
        assertTrue(XgApkUtils.getApkInfoByName("nope").isEmpty());

        XgApkUtils.launchApp("in");
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        // Launching sets launchAppPause; installing "out" instead sets installAppPause.
        assertTrue(XgApkUtils.launchAppPause);
        XgApkUtils.launchApp("out");
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent points at the archive through the provider authority's external_files
        // root, typed as a package archive.
        assertEquals("content://com.evsanex.sdk.provider/external_files/Download/out.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(XgApkUtils.installAppPause);
        // appState follows install status: "0" for "out", "1" for "in".
        assertEquals("0", XgApkUtils.getApkInfoByName("out").get("appState"));
        assertEquals("1", XgApkUtils.getApkInfoByName("in").get("appState"));
    }
}
