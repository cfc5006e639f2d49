// Stand-in for the GravityEngine analytics SDK, which no registry serves: it logs what it is sent.
package cn.gravity.android;

import android.util.Log;

import java.util.List;

import org.json.JSONObject;

public class GravityEngineSDK {
    public static final String TAG = "GravityEngine";

    public enum AutoTrackEventType { APP_INSTALL, APP_END, APP_CRASH, APP_VIEW_SCREEN, APP_CLICK }

    public final GEConfig config;

    GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        Log.i(TAG, "start mode=" + config.mode + " multiProcess=" + config.multiProcess);
        return new GravityEngineSDK(config);
    }

    /**
     * Unlike the real SDK, which registers with GravityEngine's servers first, this calls back at
     * once, and name, channel and asyncInit go unused.
     */
    public void initialize(String token, String clientId, String name, String channel, InitializeCallback callback, boolean asyncInit) {
        Log.i(TAG, "initialize " + clientId);
        if (token == null || token.isEmpty()) {
            callback.onFailed("empty access token", new JSONObject());
        } else {
            callback.onSuccess(new JSONObject(), new JSONObject());
        }
    }

    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, "track " + eventName + " " + properties);
    }

    public void trackRegisterEvent() {
        Log.i(TAG, "trackRegisterEvent");
    }

    public void flush() {
        Log.i(TAG, "flush");
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        Log.i(TAG, "enableAutoTrack " + types);
    }
}
