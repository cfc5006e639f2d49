// Stand-in for the GravityEngine analytics SDK, which no registry serves: it logs what it is sent.
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onSuccess(JSONObject aidOut, JSONObject customAttr);

    void onFailed(String error, JSONObject customAttr);
}
