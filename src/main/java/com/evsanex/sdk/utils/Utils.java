/*
 * Small helpers shared across the SDK: empty checks, toasts through the context saved by
 * XgSdk.init, opening links, login preferences, MD5 hex and a device-derived id.
 */
package com.evsanex.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.evsanex.sdk.XgSdk;

import java.security.MessageDigest;
import java.util.UUID;

public class Utils {

    public static boolean isEmpty(String s) {
        // Only null and zero length count as empty; a string of spaces does not.
        return s == null || s.length() == 0;
    }

    public static void toast(String msg) {
        Logger.i("toast:" + msg);
        // Before XgSdk.init sets appContext, the message is only logged.
        if (XgSdk.appContext != null) {
            Toast.makeText(XgSdk.appContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 保存到 "login" 本地数据
    public static void setLocalLoginData(Context context, String key, String value) {
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes at two hex digits, giving 32 lowercase
                // characters; a null input throws inside the try and returns an empty string.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // 由设备硬件信息组成的伪唯一ID
    public static String getUniquePsuedoID() {
        // Each length mod 10 adds one digit, so a 12-character brand adds 2 and the string is 35
        // plus six digits; each hash is an int widened to long, so each UUID half varies in only
        // 32 bits.
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(devIDShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }
}
