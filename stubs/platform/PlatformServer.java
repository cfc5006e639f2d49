// Stand-in for the SDK's platform server (https://sdk-api.example): a small working server on
// 127.0.0.1 that keeps SMS codes, users, real-name records, bindings and open ids in memory and
// answers {"Code":..,"Msg":..,"Data":{..}}. start() points Request at it through the system property.
package platform;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PlatformServer {
    public static final String SIGN_SECRET = "stand-in-secret";

    public static class User {
        public String uniqueId;
        public String gameUserId = "";
        public String phone;
        public int authType;
        public int isAdult;
        public int sex;
        public int age;
        public String createTime = String.valueOf(System.currentTimeMillis() / 1000);

        JSONObject toJson() {
            JSONObject o = new JSONObject();
            o.put("unique_id", uniqueId);
            o.put("game_userid", gameUserId);
            o.put("auth_type", authType);
            o.put("is_adult", isAdult);
            o.put("sex", sex);
            o.put("age", age);
            o.put("create_time", createTime);
            return o;
        }
    }

    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, User> users = new HashMap<>();
    // phone number or third-party open id -> unique_id
    public final Map<String, String> accounts = new HashMap<>();
    public final Map<String, String> wxOpenIds = new HashMap<>();
    // order_id -> paid; orders stay unpaid unless a test calls payOrder
    private final Map<String, Boolean> paidOrders = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private PlatformServer(HttpServer server) {
        this.server = server;
    }

    public static PlatformServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        PlatformServer platform = new PlatformServer(http);
        http.createContext("/", platform::handle);
        http.start();
        System.setProperty("xgsdk.server", "http://127.0.0.1:" + http.getAddress().getPort());
        return platform;
    }

    public synchronized void payOrder(String orderId) {
        paidOrders.put(orderId, true);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            answer = route(exchange.getRequestURI().getPath(), form(exchange.getRequestBody()));
        } catch (RuntimeException e) {
            answer = fail(500, e.toString());
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized JSONObject route(String path, Map<String, String> p) {
        switch (path) {
            case "/play-platform/sms/sendSms":
                if (!p.getOrDefault("phone", "").matches("1[0-9]{10}")) return fail(2, "fail：手机号格式错误");
                smsCodes.put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
                return ok(new JSONObject());
            case "/api/user/Login":
                return login(p);
            case "/play-platform/user/bindPhone": {
                if (!checkCode(p)) return fail(2, "fail：验证码错误");
                User user = userByPhone(p.get("phone"));
                accounts.put(p.get("unique_id"), user.uniqueId);
                return ok(user.toJson());
            }
            case "/play-platform/auth/realAuth":
                return realAuth(p);
            case "/api/wx/getOpenId": {
                if (isEmpty(p.get("code"))) return fail(2, "fail：code 为空");
                String openId = "wx_" + md5(p.get("wx_appid") + p.get("code")).substring(0, 16);
                wxOpenIds.put(openId, "un_" + md5(openId).substring(0, 16));
                JSONObject data = new JSONObject();
                data.put("open_id", openId);
                data.put("unionid", wxOpenIds.get(openId));
                return ok(data);
            }
            case "/api/douyin/getOpenId": {
                if (isEmpty(p.get("access_token"))) return fail(2, "fail：access_token 为空");
                // the token's part before the dot names the union account; the rest changes per login
                String openId = "dy_" + md5(p.get("douyin_appid") + p.get("access_token").split("\\.")[0]).substring(0, 16);
                User user = userByAccount(openId);
                JSONObject data = new JSONObject();
                data.put("open_id", openId);
                data.put("age_type", user.authType == 0 ? "-1" : String.valueOf(user.age));
                return ok(data);
            }
            case "/play-platform/user/bindGameId": {
                User user = find(p.get("unique_id"));
                if (user == null) return fail(3, "fail：用户不存在");
                if (isEmpty(p.get("game_userid"))) return fail(2, "fail：game_userid 为空");
                user.gameUserId = p.get("game_userid");
                return ok(user.toJson());
            }
            case "/play-platform/user/getSign": {
                User user = find(p.get("unique_id"));
                if (user == null) return fail(3, "fail：用户不存在");
                long ts = System.currentTimeMillis() / 1000;
                JSONObject data = user.toJson();
                data.put("sign", sign(p.get("game_appid"), user.uniqueId, user.gameUserId, ts));
                data.put("sign_timestamp", ts);
                return ok(data);
            }
            case "/play-platform/order/check": {
                if (isEmpty(p.get("order_id"))) return fail(2, "fail：order_id 为空");
                JSONObject data = new JSONObject();
                data.put("order_id", p.get("order_id"));
                data.put("paid", paidOrders.containsKey(p.get("order_id")) ? 1 : 0);
                return ok(data);
            }
            default:
                return fail(404, "fail：unknown path " + path);
        }
    }

    private JSONObject login(Map<String, String> p) {
        String type = p.getOrDefault("login_type", "");
        if ("phone".equals(type)) {
            if (!checkCode(p)) return fail(2, "fail：验证码错误");
            return ok(userByPhone(p.get("unique_id")).toJson());
        }
        if ("wx".equals(type)) {
            String openId = p.get("unique_id");
            if (!wxOpenIds.containsKey(openId)) return fail(3, "fail：无效的微信账号");
            // a WeChat account must be bound to a phone first
            if (!accounts.containsKey(openId)) return fail(1, "fail：请绑定手机号");
            return ok(users.get(accounts.get(openId)).toJson());
        }
        return fail(3, "fail：不支持的登录方式");
    }

    private JSONObject realAuth(Map<String, String> p) {
        User user = find(p.get("unique_id"));
        if (user == null) return fail(3, "fail：用户不存在");
        String id = p.getOrDefault("idcard", "").toUpperCase();
        if (isEmpty(p.get("user_name")) || !id.matches("[0-9]{17}[0-9X]")) return fail(2, "fail：身份证号格式错误");
        Calendar birth = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            birth.setTime(format.parse(id.substring(6, 14)));
        } catch (java.text.ParseException e) {
            return fail(2, "fail：身份证号格式错误");
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--;
        user.authType = 1;
        user.age = age;
        user.isAdult = age >= 18 ? 1 : 0;
        user.sex = (id.charAt(16) - '0') % 2 == 1 ? 1 : 2;
        return ok(user.toJson());
    }

    private boolean checkCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", p.get("unique_id"));
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(p.get("code"))) return false;
        smsCodes.remove(phone);
        return true;
    }

    private User userByPhone(String phone) {
        User user = userByAccount(phone);
        user.phone = phone;
        return user;
    }

    private User userByAccount(String account) {
        String uid = accounts.get(account);
        if (uid == null) {
            User user = new User();
            user.uniqueId = uid = "u" + (100000 + users.size());
            users.put(uid, user);
            accounts.put(account, uid);
        }
        return users.get(uid);
    }

    private User find(String uniqueId) {
        User user = users.get(uniqueId);
        return user != null || uniqueId == null ? user : users.get(accounts.get(uniqueId));
    }

    public static String sign(String gameAppId, String uniqueId, String gameUserId, long timestamp) {
        return md5(gameAppId + uniqueId + gameUserId + timestamp + SIGN_SECRET);
    }

    private static JSONObject ok(JSONObject data) {
        JSONObject o = new JSONObject();
        o.put("Code", 0);
        o.put("Msg", "ok");
        o.put("Data", data);
        return o;
    }

    private static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject();
        o.put("Code", code);
        o.put("Msg", msg);
        o.put("Data", new JSONObject());
        return o;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
