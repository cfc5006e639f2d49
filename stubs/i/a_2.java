// Stand-in for a JSON library shipped under shrunk names (parse, to-JSON, parse-to-class);
// it hands each call on to fastjson.
package i;

import com.alibaba.fastjson.JSON;

public class a_2 {
    public static e_2 f(String text) {
        return new e_2(JSON.parseObject(text));
    }

    public static <T> T g(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }

    public static String m(Object object) {
        return JSON.toJSONString(object);
    }
}
