// Stand-in for the shrunk JSON library's object (get int, string, long, object; put), over
// fastjson's JSONObject. A missing key reads as 0 or null.
package i;

import com.alibaba.fastjson.JSONObject;

public class e_2 {
    public final JSONObject json;

    public e_2() {
        this(new JSONObject());
    }

    public e_2(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public int p(String key) {
        return json.getIntValue(key);
    }

    public long r(String key) {
        return json.getLongValue(key);
    }

    public String s(String key) {
        return json.getString(key);
    }

    public e_2 q(String key) {
        JSONObject o = json.getJSONObject(key);
        return o == null ? null : new e_2(o);
    }

    public e_2 t(String key, Object value) {
        json.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return json.toJSONString();
    }
}
