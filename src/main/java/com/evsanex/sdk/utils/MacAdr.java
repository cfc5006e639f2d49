/*
 * Reads the Wi-Fi MAC address through WifiManager; a missing service, connection info or address,
 * or any exception, yields an empty string instead.
 */
package com.evsanex.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class MacAdr {

    // Wi-Fi MAC 地址，没有时返回 ""
    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
