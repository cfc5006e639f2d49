/*
 * Finds APK files modified today in a fixed set of download directories, reads each archive's
 * label, package name and icon, and keeps them in the static apkList with a per-day status: "0"
 * downloaded, "1" installed, "2" opened. init must run first, because every method reads the
 * static activity and most read apkList. Statuses are kept in the "user" shared preferences under
 * the package name plus today's yyyyMMdd date, so each day they start again at "0". installApk and
 * launchApp hand off to other activities and raise the matching pause flags, while isAppInstalled
 * and setApkState keep the list and preferences in step.
 */
package com.evsanex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.evsanex.sdk.apkCom.ApkInfo;
import com.evsanex.sdk.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XgApkUtils {

    /**
     * Set by init; every method that touches files, preferences or the package manager goes
     * through it.
     */
    public static Activity activity;
    /**
     * Rebuilt from scratch by getApkInfo; entries whose stored status is "2" at scan time are left
     * out.
     */
    public static List<ApkInfo> apkList;


    /**
     * Each flag is set to true just before the installer or the target app is started;
     * launchAppPause goes back to false if starting fails.
     */
    public static boolean installAppPause = false;
    public static boolean launchAppPause = false;

    public static String curPackageName;

    /**
     * Drawables that are not bitmaps are drawn onto a new ARGB_8888 bitmap at their intrinsic
     * size. The PNG goes to iconPic/<type>.png under internal files storage, and the absolute path
     * is returned. PNG is lossless, so the quality argument 0 has no effect.
     */
    public static String createIconFile(Drawable drawable, String type) throws IOException {
        //1. 获取Drawable的Bitmap对象
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        File file = new File(activity.getFilesDir() + File.separator + "iconPic", type + ".png");
        //一个应用图标文件
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An icon already on disk is not rewritten, so each package name gets its icon written
        // once and later calls only return the path.
        if (!file.exists()) {
            file.createNewFile();
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file.toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream);
            fileOutputStream.close();
        }
        Logger.i("XgApkUtils.createIconFile---" + file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * 获取本地所有的APK应用包名.
     *
     * @return the array list
     */
    public static List getAllPackageName() {
        // Only entries whose status is not "2" are returned. setApkState can set "2" after the
        // scan, so this filter matters beyond the exclusion made while scanning.
        List pkgNamesList = new ArrayList();
        if (apkList.size() > 0) {
            for (ApkInfo info : apkList) {
                if (!"2".equals(info.statusCode))//除去2以外的所有包名
                    pkgNamesList.add(info.packageName);
            }
        }
        return pkgNamesList;
    }

    /**
     * 根据包名获取APK应用.
     *
     * @return 找到的APK信息，没有则为null
     */
    public static ApkInfo getApkByPackageName(String packageName) {
        // Returns the first entry with a matching package name, or null when nothing matches or no
        // scan has run.
        if (apkList != null) {
            for (ApkInfo info : apkList) {
                if (packageName.equals(info.packageName))
                    return info;
            }
        }
        return null;
    }

    /**
     * 扫描各下载目录，重新收集本地的APK应用.
     */
    public static void getApkInfo() {
        // The list is replaced before rescanning, so a second call drops entries whose files are
        // gone or are no longer dated today.
        apkList = new ArrayList<>();
        // With external storage mounted, four directories are scanned, one of them at the storage
        // root; otherwise three directories under internal files and cache storage are scanned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String appDir = String.valueOf(Environment.getExternalStorageDirectory());
            getFileApk(appDir + File.separator + "ByteDownload");
            getFileApk(activity.getExternalFilesDir(null) + File.separator + "Download");
            getFileApk(activity.getExternalCacheDir() + File.separator + "com_qq_e_download" + File.separator + "apk");
            getFileApk(activity.getExternalFilesDir(null) + File.separator + "ksadsdk" + File.separator + "Download");
        } else {
            getFileApk(activity.getFilesDir() + File.separator + "Download");
            getFileApk(activity.getCacheDir() + File.separator + "com_qq_e_download" + File.separator + "apk");
            getFileApk(activity.getFilesDir() + File.separator + "ksadsdk" + File.separator + "Download");
        }
    }

    /**
     * 根据包名  获取Apk信息.
     *
     * @return 包名、图标路径、应用名和状态码
     */
    public static Map<String, String> getApkInfoByName(String packageName) {
        Map<String, String> apkJsonObject = new HashMap<>();
        if (apkList.size() > 0) {
            for (ApkInfo info : apkList) {
                if (packageName.equals(info.packageName)) {
                    apkJsonObject.put("packageName", info.packageName);
                    // The keys are filled from differently named fields because setAPKInfo stores
                    // the icon path in appName and the label in versionName; a package with no
                    // match yields an empty map.
                    apkJsonObject.put("iconPath", info.appName);
                    apkJsonObject.put("appName", info.versionName);
                    //应用状态码.0是下载成功，1是安装成功，2是打开了APP
                    apkJsonObject.put("appState", info.statusCode);
                    return apkJsonObject;
                }
            }
        }
        return apkJsonObject;
    }

    /**
     * 遍历文件夹，收集当天修改的apk文件.
     */
    public static void getFileApk(String path) {
        File directory = new File(path);
        if (directory.exists()) {
            File[] files = directory.listFiles();//遍历文件夹
            if (files == null) return;  //无法列出文件夹内容
            for (File file : files) {
                //只处理扩展名为apk且当天修改的文件
                if (file.getName().endsWith(".apk")) {
                    long lastModified = file.lastModified();
                    Date date = new Date(lastModified);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    if (format.format(date).equals(format.format(new Date()))) {
                        ApkInfo info = new ApkInfo(file.getAbsolutePath(), file);
                        //获取应用具体信息存储到 info
                        setAPKInfo(info);
                        // An entry already opened today ("2") is dropped; any other entry takes
                        // its stored status, which is "0" when none is stored.
                        String localApkState = getLocalApkState(info.packageName);
                        //去除已打开APP
                        if ("2".equals(localApkState))
                            continue;
                        //将状态码赋值给列表
                        info.statusCode = localApkState;
                        apkList.add(info);
                    }
                }
            }
        }
    }

    public static String getLocalApkState(String packageName) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // For package a.b the key is "a.b" followed by today's eight date digits. A status saved
        // on an earlier day is therefore never read, and a missing key yields "0".
        String key = packageName + new SimpleDateFormat("yyyyMMdd").format(new Date());
        return sharedPreferences.getString(key, "0");
    }

    /**
     * 从APK文件读取应用名、包名和图标.
     *
     * @param info APK信息
     */
    public static void setAPKInfo(ApkInfo info) {
        String filePath = info.filePath;
        PackageManager pm = activity.getPackageManager();
        // If the archive cannot be parsed, packageInfo is null and info is left unchanged.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        Drawable appIcon = null;
        String appName = null;
        String pkgName = null;
        String iconPath = null;
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // 指定源路径，才能从未安装的APK文件读取应用名和图标
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            // 得到应用名
            appName = pm.getApplicationLabel(appInfo).toString();
            // 得到包名
            pkgName = appInfo.packageName;
            // 获取apk图标,保存到本地磁盘
            appIcon = pm.getApplicationIcon(appInfo);
            try {
                // If writing the icon fails, iconPath stays null, but the label and package name
                // are still stored.
                iconPath = createIconFile(appIcon, pkgName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            info.versionName = appName;
            info.packageName = pkgName;
            info.appName = iconPath; //三方jsApk对应的是iconPath
        }
    }

    /**
     * 初始化
     *
     * @param activity
     */
    public static void init(Activity activity) {
        // The activity is stored first because the scan that follows reads its directories.
        XgApkUtils.activity = activity;
        getApkInfo();
    }

    /**
     * 安装应用
     *
     * @param packageName 应用包名
     */
    public static void installApk(String packageName) {
        Logger.i("XgApkUtils.installApk---" + packageName);
        ApkInfo apkInfo = getApkByPackageName(packageName);
        // A package name that is not in the list returns without starting anything.
        if (apkInfo == null) return;
        XgApkUtils.curPackageName = packageName;
        File apkFile = apkInfo.apkFile;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(activity.getApplicationContext(),
                    activity.getPackageName() + ".provider", apkFile);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        installAppPause = true;
        activity.startActivity(intent);
    }

    /**
     * 判断应用是否安装
     *
     * @param packageName 应用包名
     * @return 已安装返回"1"，否则返回"0"
     */
    public static String isAppInstalled(String packageName) {
        // An untracked package returns "0" without touching storage.
        ApkInfo apkInfo = getApkByPackageName(packageName);
        if (apkInfo == null) return "0";
        boolean installed = false;
        PackageManager packageManager = activity.getPackageManager();
        try {
            //判断该应用是否安装
            packageManager.getPackageInfo(apkInfo.packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed)
            Logger.i("XgApkUtils.isAppInstalled---" + apkInfo.versionName + "已安装");
        else
            Logger.i("XgApkUtils.isAppInstalled---" + apkInfo.versionName + "未安装");

        // Status "1" with the app present is returned as is. In every other case the new status is
        // written, so an entry at "2" that is still installed becomes "1", and an entry at "1"
        // whose app is gone returns to "0".
        if ("1".equals(apkInfo.statusCode) && installed) {
            return "1";
        } else {
            String newStatusCode = installed ? "1" : "0";
            setLocalApkState(packageName, newStatusCode);
            //更新状态码
            apkInfo.statusCode = newStatusCode;
            return newStatusCode;
        }
    }

    /**
     * 启动应用，未安装时转为安装
     *
     * @param packageName 应用包名
     */
    public static void launchApp(String packageName) {
        ApkInfo apkInfo = getApkByPackageName(packageName);
        // For an untracked package, isAppInstalled also returns "0" and installApk returns at
        // once, so nothing happens.
        if ("0".equals(isAppInstalled(packageName))) {
            installApk(packageName);
            return;
        }
        if (apkInfo == null) return;
        XgApkUtils.curPackageName = packageName;
        // Any exception from getting or starting the launch intent clears launchAppPause and is
        // logged instead of thrown.
        try {
            PackageManager packageManager = activity.getPackageManager();
            Intent mainAppIntent = packageManager.getLaunchIntentForPackage(apkInfo.packageName);
            launchAppPause = true;
            activity.startActivity(mainAppIntent);
        } catch (Exception e) {
            launchAppPause = false;
            Logger.i("XgApkUtils.launchApp---" + apkInfo.versionName + "启动失败");
        }
    }

    /**
     * 设置状态并刷新列表
     *
     * @param packageName 应用包名
     * @param status      状态
     * @return the array list
     */
    public static List setApkState(String packageName, String status) {
        // An unknown package returns an empty list and stores nothing. Otherwise the status is
        // saved and set on the entry, and the refreshed names are returned, so setting "2" removes
        // the package from the result.
        List result = new ArrayList();
        ApkInfo apkInfo = getApkByPackageName(packageName);
        if (apkInfo == null) return result;
        setLocalApkState(packageName, status);
        //更新状态码
        apkInfo.statusCode = status;
        //返回刷新后的包名列表
        return getAllPackageName();
    }

    /**
     * The key is built the same way as in getLocalApkState; apply saves in the background, and
     * callers update the in-memory entry themselves.
     */
    public static void setLocalApkState(String packageName, String status) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        String key = packageName + new SimpleDateFormat("yyyyMMdd").format(new Date());
        editor.putString(key, status);
        editor.apply();
    }
}
