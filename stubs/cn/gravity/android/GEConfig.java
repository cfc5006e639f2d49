// Stand-in for the GravityEngine analytics SDK, which no registry serves: it logs what it is sent.
package cn.gravity.android;

import android.content.Context;

public class GEConfig {
    public enum ModeEnum { NORMAL, DEBUG }

    public final Context context;
    public final String token;
    public ModeEnum mode = ModeEnum.NORMAL;
    public boolean multiProcess;

    GEConfig(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public static GEConfig getInstance(Context context, String token) {
        return new GEConfig(context, token);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public void setMultiProcess(boolean multiProcess) {
        this.multiProcess = multiProcess;
    }
}
