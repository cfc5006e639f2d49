package com.evsanex.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evsanex.sdk.utils.Logger;
import com.evsanex.sdk.utils.MacAdr;
import com.evsanex.sdk.utils.Utils;

public class XgNative {
    public static void checkSelfPermission(Context context){
        // The context must be an Activity, or the cast throws. The request only starts asking, so
        // the permission is still missing when this returns. Request code 1 is used.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    public static String getAndroidId(Context context) {
        // Never returns null; a missing value becomes "".
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return "";
        } else {
            return androidId;
        }
    }

    /**
     * 获取手机IMEI码
     *
     * @return IME 手机IME码
     */
    public static String getIMEI(Context context) {
        String imei = "";
        // Without phone-state permission a pseudo ID is returned, so the result is not always an
        // IMEI.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            imei = Utils.getUniquePsuedoID();
        } else {
            // A null manager or a null ID leave the result as ""; a failure reading the device ID
            // falls back to the pseudo ID.
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    String imeiValue = tm.getDeviceId();
                    if (imeiValue != null) {
                        imei = imeiValue;
                    }
                }
            } catch (Exception e) {
                imei = Utils.getUniquePsuedoID();
            }
        }
        return imei;
    }

    // md5 of the MAC without colons, depending on the id prefix
    public static String getMac(Context context, String openId){
        String mac = MacAdr.getMac(context);
        if (!Utils.isEmpty(mac)){
            // Only reached for a non-empty MAC. openId needs at least two characters, and three
            // when it does not start with "TT". A "TT" prefix hashes the colon-free MAC in upper
            // case. "YYB" hashes it in its original case. Any other prefix returns the raw MAC.
            String prefix = openId.substring(0,2);
            if ("TT".equals(prefix))
                mac =  Utils.md5(mac.replaceAll(":","").toUpperCase());
            else if ("YYB".equals(openId.substring(0,3)))
                mac = Utils.md5(mac.replaceAll(":",""));
        }
        return mac;
    }

    /**
     * 获取UUID。(一般情况下，唯一。)
     *
     * @return UUID。
     */
    @SuppressLint("HardwareIds")
    public static String getUUID(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String uuid = "";
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            uuid = Utils.getUniquePsuedoID();
        } else {
            if (telephonyMgr != null) {
                String imei = null;
                String meid = null;
                try {
                    imei = telephonyMgr.getDeviceId();
                    // Slot 0 is tried only on API 23 and later, and only when the plain call gave
                    // null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && imei == null) {
                        meid = telephonyMgr.getDeviceId(0);
                    }
                } catch (Exception e) {
                }

                String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                // The priority is IMEI, then MEID, then Android ID, then pseudo ID. The letter
                // prefix records which source won.
                if (imei != null) {
                    uuid = "i_" + imei;
                } else if (meid != null) {
                    uuid = "m_" + meid;
                } else if (androidId != null) {
                    uuid = "a_" + androidId;
                } else {
                    uuid = Utils.getUniquePsuedoID();
                }
            } else {
                uuid = "1";
            }
        }

        String idMD5 = "";
        // A value starting with i, m or a keeps its first letter and has everything from index 2
        // hashed. For example, "i_123" becomes "i_" plus the md5 of "123". Anything else, such as
        // "1", is hashed whole.
        if (uuid.startsWith("i") || uuid.startsWith("m") || uuid.startsWith("a")) {
            Logger.i("encode:" + uuid + "---" + uuid.substring(2));
            idMD5 = uuid.charAt(0) + "_" + Utils.md5(uuid.substring(2));
        } else {
            idMD5 = Utils.md5(uuid);
        }
        return idMD5;
    }
}
