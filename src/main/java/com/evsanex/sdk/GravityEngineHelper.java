/*
 * Wraps one static GravityEngine client: initGravityEngineSDK configures and starts it, then an
 * asynchronous initialize call sets the shared success flag. Custom events sent before that flag
 * is true are queued by name only and replayed with empty attributes once initialize succeeds,
 * followed by a flush. All state is static, so every caller shares one client, one flag and one
 * queue.
 */
package com.evsanex.sdk;

import android.content.Context;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import com.evsanex.sdk.utils.Logger;
import com.evsanex.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GravityEngineHelper {

    // GravityEngine 实例
    public static GravityEngineSDK engineSdk;
    // GravityEngine 初始化结果
    public static boolean gravityInitSuccess = false;
    // GravityEngine 初始化前待上报的事件
    public static List<String> pendingEvents = new ArrayList<>();

    /**
     * An empty token logs an error and returns before the client is created, so getInstance()
     * stays null and later custom events keep going into the queue.
     */
    public static void initGravityEngineSDK(String token, Context context, boolean isDebug) {
        if (Utils.isEmpty(token)) {
            Logger.e("引力引擎参数不能为空");
            return;
        }
        GravityEngineConstants.ACCESS_TOKEN =  token;
        // 初始化 GravityEngine
        GEConfig engineConfig = GEConfig.getInstance(context, token);
        if (isDebug) {
            engineConfig.setMode(GEConfig.ModeEnum.DEBUG);
        }
        engineConfig.setMultiProcess(true);
        engineSdk = GravityEngineSDK.setupAndStart(engineConfig);
        getInstance().initialize(GravityEngineConstants.ACCESS_TOKEN, "user_count", "user_count", "",
                new InitializeCallback() {
                    @Override
                    public void onSuccess(JSONObject aidOut, JSONObject customAttr) {
                        Logger.i("initialize success");
                        // This must come before reportPendingEvents, which does nothing while the
                        // flag is false.
                        gravityInitSuccess = true;
                        getInstance().trackRegisterEvent();
                        reportPendingEvents();
                        // Flush runs last so that both the register event and the replayed events
                        // are included.
                        getInstance().flush();
                    }

                    @Override
                    public void onFailed(String error, JSONObject customAttr) {
                        Logger.e("initialize failed " + error);
                    }
                }, false);
    }

    /**
     * When initialized, the event goes straight to track with its attributes; otherwise only the
     * name is kept. For example, ("level_up", {level: 3}) sent early is later tracked as
     * ("level_up", {}).
     */
    public static void gravityCustomEvent(String eventName, JSONObject attr) {
        if (Boolean.TRUE.equals(getGravityInitSuccess())) {
            Logger.e("eventName---"+eventName);
            Logger.e("jsonObject---"+attr.toString());
            getInstance().track(eventName, attr);
        } else {
            getPendingEventReports().add(eventName);
        }
    }

    public static List<String> getPendingEventReports() {
        return pendingEvents;
    }

    public static Boolean getGravityInitSuccess() {
        return gravityInitSuccess;
    }

    public static GravityEngineSDK getInstance() {
        return engineSdk;
    }

    /**
     * Five automatic event types are enabled together. If the client was never created, the call
     * throws; the exception is caught and printed, and auto tracking stays off.
     */
    public static void enableAutoTrack() {
        List<GravityEngineSDK.AutoTrackEventType> autoTrackEventTypeList = new ArrayList<>();
        autoTrackEventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_INSTALL);
        autoTrackEventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_END);
        autoTrackEventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_CRASH);
        autoTrackEventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        autoTrackEventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_CLICK);
        try {
            getInstance().enableAutoTrack(autoTrackEventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报初始化前缓存的事件
     *
     */
    public static void reportPendingEvents(){
        // With the flag true, gravityCustomEvent tracks directly instead of re-queuing, so the
        // list is not modified while iterating. The register event is sent once, in onSuccess.
        if(Boolean.TRUE.equals(getGravityInitSuccess())){
            for (String event : getPendingEventReports()) {
               gravityCustomEvent(event, new JSONObject());
            }
            getPendingEventReports().clear();
        }
    }
}
