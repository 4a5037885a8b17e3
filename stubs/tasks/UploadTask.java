/*
 * STAND-IN for the maker's statistics SDK (its upload task), which can't be had: not the app's code.
 * Sends one finished record as the body of a POST to the statistics endpoint.
 */
package tasks;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import logging.Logger;
import ralteza.SessionManager;
import server.ServerConfig;

public final class UploadTask implements Runnable {
    private final SessionManager manager;
    private final String data;
    private final Runnable onUploaded;

    public UploadTask(SessionManager manager, String data) {
        this(manager, data, null);
    }

    public UploadTask(SessionManager manager, String data, Runnable onUploaded) {
        this.manager = manager;
        this.data = data;
        this.onUploaded = onUploaded;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerConfig.getUploadUrl()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10_000);
            conn.setReadTimeout(10_000);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            conn.setRequestProperty("X-Package", manager.context.getPackageName());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            if (code == 200 && onUploaded != null) onUploaded.run();
            if (code != 200) Logger.log("upload answered " + code);
        } catch (IOException e) {
            Logger.log(e);
        }
    }
}
