/*
 * STAND-IN for the maker's AB-test SDK (its request), which can't be had: not the app's code.
 * addCallback() sends the filled-in fields as a GET to the AB endpoint (setting bdm.ab.url) on a
 * background thread and hands the answer body to onResponse, or an error to onError.
 */
package r4;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import m5.MviState;
import t4.MviEffect;

/**
 * Turns the non-null fields into a URL-encoded query. Every int field is sent, even at 0, and
 * user_from is sent only when hasUserFrom is set. addCallback then runs the GET on a daemon thread
 * with 10-second timeouts and calls the callback on that same background thread, not on the main
 * thread.
 */
public final class AbRequest {
    public int extraInt;
    public String userFrom;
    public boolean hasUserFrom;
    public String slots;
    public int cVersion;
    public int appId;
    public int platform;
    public String local;
    public String teldeVex;
    public int entrance;
    public int cDay;
    public int updateUser;
    public Context context;
    public String channelId;
    public Object extra1;
    public Object extra2;
    public String oaid;
    public String packageName;

    private String query() {
        StringBuilder q = new StringBuilder();
        add(q, "slots", slots);
        add(q, "cversion", cVersion);
        add(q, "appid", appId);
        add(q, "platform", platform);
        add(q, "local", local);
        add(q, "teldevex", teldeVex);
        add(q, "entrance", entrance);
        add(q, "cday", cDay);
        add(q, "update_user", updateUser);
        add(q, "channel_id", channelId);
        add(q, "oaid", oaid);
        if (hasUserFrom) add(q, "user_from", userFrom);
        add(q, "pkgname", packageName);
        return q.toString();
    }

    private static void add(StringBuilder q, String key, Object value) {
        if (value == null) return;
        if (q.length() > 0) q.append('&');
        q.append(key).append('=').append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
    }

    public void addCallback(AbCallback callback) {
        final URL url;
        try {
            url = new URL(System.getProperty("bdm.ab.url", "https://abtest.example/") + "config?" + query());
        } catch (MalformedURLException e) {
            throw new MviEffect(e.getMessage());
        }
        Thread thread = new Thread(() -> {
            String body;
            int code;
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10_000);
                conn.setReadTimeout(10_000);
                code = conn.getResponseCode();
                try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) in.transferTo(out);
                    body = out.toString(StandardCharsets.UTF_8);
                }
                conn.disconnect();
            } catch (IOException e) {
                MviState.log("AbRequest", "request failed: " + e);
                deliver(() -> callback.onError(String.valueOf(e.getMessage()), -1));
                return;
            }
            final String answer = body;
            if (code == 200) {
                deliver(() -> callback.onResponse(answer));
            } else {
                deliver(() -> callback.onError(answer, code));
            }
        }, "ab-request");
        thread.setDaemon(true);
        thread.start();
    }

    /** A callback that throws must not take the request thread down. */
    private static void deliver(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            MviState.log("AbRequest", "callback failed: " + e);
        }
    }
}
