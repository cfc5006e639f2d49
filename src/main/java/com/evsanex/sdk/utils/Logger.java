/*
 * Writes info and error lines to the Android log under one shared tag.
 */
package com.evsanex.sdk.utils;

import android.util.Log;

public class Logger {
    public static final String TAG = "XgSdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
