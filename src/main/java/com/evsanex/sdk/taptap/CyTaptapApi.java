/*
 * Initializes the TapTap SDK and keeps play statistics in the "LoginPrefs" shared preferences: a
 * count of distinct days with an init, the last such day, and the first day's session length.
 * taptapApiInit calls updateLoginDays, then startFirstDayTracking. The static firstDayStartTime
 * connects startFirstDayTracking to recordFirstDayDuration, which must run later in the same
 * process to store the elapsed time. popDialog shows a dialog with complain, comment and close
 * buttons and reports the user's choice through the callback.
 */
package com.evsanex.sdk.taptap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.review.TapTapReview;
import com.evsanex.sdk.R;
import com.evsanex.sdk.common.Constants;
import com.evsanex.sdk.taptap.result.TaptapCallback;
import com.evsanex.sdk.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CyTaptapApi {

    public static final String PREFS_NAME = "LoginPrefs";
    public static final String KEY_TOTAL_LOGIN_DAYS = "total_login_days";
    public static final String KEY_FIRST_DAY_DURATION = "first_day_duration";
    public static final String KEY_FIRST_DAY_DATE = "first_day_date";
    public static final String KEY_LAST_LOGIN_DATE = "last_login_date";
    /**
     * Days are compared as yyyy-MM-dd strings in the default time zone, so a new day begins at
     * local midnight.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Start of the first-day session in epoch milliseconds, or -1 while nothing is tracked. It
     * lives only in memory, so it resets when the process ends.
     */
    public static long firstDayStartTime = -1;

    /**
     * 初始化 TapTap SDK 并检查是否为首日登录
     *
     * @param activity
     * @param clientId
     * @param clientToken
     * @param enableLog
     * @param taptapCallback
     */
    public static void taptapApiInit(Activity activity, String clientId, String clientToken, Boolean enableLog, TaptapCallback taptapCallback) {
        // 初始化 TapTap SDK
        TapTapSdkOptions tapTapSdkOptions = new TapTapSdkOptions(clientId, clientToken, 0);
        tapTapSdkOptions.setEnableLog(enableLog); // 设置为false后不打印相关日志
        try {
            // Init and both statistics updates share one try block, so an exception thrown by
            // either update is also reported through onFailure as an initialization failure.
            TapTapSdk.init(activity, tapTapSdkOptions);
            Logger.i("TaptapApiInit success");
            updateLoginDays(activity); // 记录每次初始化的登录时间
            startFirstDayTracking(activity); // 开始跟踪首日时间
            if (taptapCallback != null) {
                taptapCallback.onSuccess("TapTap SDK initialized successfully, version: X.X.X");
            }
        } catch (Exception e) {
            Logger.e("TaptapApiInit failed");
            if (taptapCallback != null) {
                taptapCallback.onFailure("Initialization failed: " + e.getMessage());
            }
        }
    }

    /**
     * 记录每次初始化的登录时间
     *
     * @param activity
     */
    public static void updateLoginDays(Activity activity) {
        if (activity == null) {
            Logger.e("Activity is null, cannot update login days");
            return;
        }

        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        int totalDays = prefs.getInt(KEY_TOTAL_LOGIN_DAYS, 0);
        String lastLoginDate = prefs.getString(KEY_LAST_LOGIN_DATE, null);
        Logger.i("Login days updated to: " + lastLoginDate);

        // 获取当前日期
        String currentDate = DATE_FORMAT.format(new Date());
        Logger.i("Login days currentDate to: " + currentDate);
        // 检查是否为今天的第一次登录
        if (lastLoginDate == null || !lastLoginDate.equals(currentDate)) {
            totalDays++;
            editor.putInt(KEY_TOTAL_LOGIN_DAYS, totalDays);
            editor.putString(KEY_LAST_LOGIN_DATE, currentDate);
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so getLoginDays sees the new total immediately.
            editor.apply();

            Logger.i("Login days updated to: " + totalDays);
        } else {
            Logger.i("Already logged in today, total days: " + totalDays);
        }
    }

    /**
     * 获取总登录天数
     *
     * @param activity 用于获取 SharedPreferences
     * @return 总登录天数
     */
    public static int getLoginDays(Activity activity) {
        if (activity == null) {
            Logger.e("Activity is null, returning default login days (0)");
            return 0;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(KEY_TOTAL_LOGIN_DAYS, 0);
    }

    /**
     * 获取首日登录时长
     *
     * @param activity 用于获取 SharedPreferences
     * @return 首日登录时长
     */
    public static long getFirstDayDuration(Activity activity) {
        if (activity == null) {
            Logger.e("Activity is null, returning default first day duration (0)");
            return 0;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(KEY_FIRST_DAY_DURATION, 0);
    }

    /**
     * 记录首日登录时长
     *
     * @param activity 用于获取 SharedPreferences
     */
    public static void recordFirstDayDuration(Activity activity) {
        // Needs startFirstDayTracking to have set a start time in this process. A successful
        // recording resets the start to -1, so repeat calls then return here.
        if (activity == null || firstDayStartTime < 0) {
            Logger.e("Activity or start time is invalid, cannot record first day duration");
            return;
        }

        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String currentDate = DATE_FORMAT.format(new Date());
        String firstDayDate = prefs.getString(KEY_FIRST_DAY_DATE, null);
        // The first-day date is written only here, never when tracking starts, so every init
        // counts as the first day until a duration is stored. Example: with tracking started at
        // 10:00 and this call at 10:30, 1800000 ms and the current date are saved.
        if (firstDayDate == null) {
            long duration = System.currentTimeMillis() - firstDayStartTime;
            editor.putLong(KEY_FIRST_DAY_DURATION, duration);
            editor.putString(KEY_FIRST_DAY_DATE, currentDate);
            editor.apply();

            Logger.i("First day duration recorded: " + duration + "ms");
            firstDayStartTime = -1; // 重置
        } else {
            Logger.i("First day duration already recorded or not first day, skipping: " + prefs.getLong(KEY_FIRST_DAY_DURATION, 0) + "ms");
        }
    }

    /**
     * 开始首日跟踪
     *
     * @param activity 用于获取 SharedPreferences
     */
    public static void startFirstDayTracking(Activity activity) {
        if (activity == null) {
            Logger.e("Activity is null, cannot start first day tracking");
            return;
        }

        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String firstDayDate = prefs.getString(KEY_FIRST_DAY_DATE, null);
        String currentDate = DATE_FORMAT.format(new Date());

        // When the stored date equals today, neither branch runs and firstDayStartTime keeps its
        // value. That value is already -1 after recording, or -1 at the start of a new process, so
        // tracking does not restart.
        if (firstDayDate == null) {
            // 首次启动，记录当前时间
            firstDayStartTime = System.currentTimeMillis();
            Logger.i("Started tracking first day duration at: " + firstDayStartTime);
        } else if (!firstDayDate.equals(currentDate)) {
            // 不是首日，重置跟踪
            firstDayStartTime = -1;
            Logger.i("Not first day, skipping tracking");
        }
    }

    /**
     * 拉起 TapTap 投诉/评论弹窗
     *
     * @param complainLink   投诉链接
     * @param content        弹窗内容
     * @param taptapCallback 回调函数
     */
    public static void popDialog(Activity activity, String complainLink, String content, TaptapCallback taptapCallback) {
        // 检查是否在主线程中
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 如果不在主线程中，切换到主线程执行
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    popDialog(activity, complainLink, content, taptapCallback);
                }
            });
            return;
        }
        // Dialogs and views are built only on the main thread; a call from another thread re-posts
        // itself with the same arguments. activity and taptapCallback must not be null.
        View popView = activity.getLayoutInflater().inflate(R.layout.taptap_pop, null);
        int[] itemIDs = {R.id.btn_complain, R.id.btn_comment, R.id.btn_close};
        TaptapDialog taptapDialog = new TaptapDialog(activity, popView, complainLink, content, itemIDs);
        taptapDialog.dialogShow();
        // The listener is attached after show; clicks are dispatched later on this same main
        // thread, so it is in place before any tap arrives.
        taptapDialog.setOnItemClickListener(new TaptapDialog.OnItemClickListener() {
            @Override
            public void onItemClick(TaptapDialog dialog, View view) {
                int id = view.getId();
                if (id == R.id.btn_complain) { // 跳转投诉链接
                    String link = complainLink.startsWith("http://") || complainLink.startsWith("https://") ? complainLink : "http://" + complainLink;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    activity.startActivity(intent);
                    taptapCallback.onSuccess(Constants.TAPTAP_POP_COMPLAIN);
                    dialog.closeDialog();
                }
                if (id == R.id.btn_comment) { // 弹出评论
                    // Each branch reports its Constants value through onSuccess before closing the
                    // dialog. The button ids differ, so one click runs only one branch.
                    TapTapReview.openReview();// 唤起 TapTap 官方评论弹窗
                    taptapCallback.onSuccess(Constants.TAPTAP_POP_COMMENT);
                    dialog.closeDialog();
                }
                if (id == R.id.btn_close) { // 关闭弹窗
                    taptapCallback.onSuccess(Constants.TAPTAP_POP_ClOSE);
                    dialog.closeDialog();
                }
            }
        });
    }


}
