/*
 * Sends form-encoded HTTP requests off the main thread and reports each reply through a Handler.
 * https starts a thread, calls send, and posts one Message whether the request succeeds or throws.
 * The Message's what comes from the MsgWhat, and its bundle holds the reply body under result and
 * the caller's extra string under extra. A system property can redirect the fixed server prefix of
 * any URL to another host.
 */
package com.evsanex.sdk.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evsanex.sdk.common.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 后台线程发送表单请求，结果以 Message(what, "result", "extra") 交给 handler
 */
public class Request {
    // 仅测试与示例设置: 把平台地址指向本机的替身服务器
    public static final String SERVER_PROPERTY = "xgsdk.server";
    public static final String SERVER = "https://sdk-api.example";

    public static void https(final String url, final String method, final Map<String, String> params, final Handler handler,
                             final Constants.MsgWhat what, final String extra, final Map<String, String> header) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    // The prefix is swapped only when the property is set; without it the URL is
                    // unchanged.
                    result = send(url.replace(SERVER, System.getProperty(SERVER_PROPERTY, SERVER)), method, params, header);
                } catch (Exception e) {
                    Logger.e("request fail " + url + " " + e);
                    // Any exception, such as a timeout, becomes a JSON reply with Code -1, so
                    // handlers parse a JSON object with Code either way.
                    result = "{\"Code\":-1,\"Msg\":\"网络异常，请稍后重试\"}";
                }
                Message msg = Message.obtain();
                msg.what = what.getWhat();
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                bundle.putString("extra", extra);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Builds the body from URL-encoded keys and values, with null values sent as empty; for
     * example {order_id: "A 1"} becomes order_id=A+1.
     */
    public static String send(String url, String method, Map<String, String> params, Map<String, String> header) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 10 seconds; a timeout surfaces as an exception that
        // https turns into the Code -1 reply.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(method.toUpperCase());
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // A status of 400 or more reads the error stream, so an error reply's body is returned as
        // text instead of getInputStream throwing.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
