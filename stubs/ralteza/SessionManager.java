/*
 * STAND-IN for the maker's statistics SDK (its session manager), which can't be had: not the app's code.
 * It holds what StatisticsManagerProxy sets at start, puts a common head (log id, user id, time, package,
 * buy channel) before each record handed to report(), and uploads the records for real, one POST each,
 * to the statistics endpoint (setting bdm.statistics.url, see server.ServerConfig).
 */
package ralteza;

import android.app.Application;
import android.content.Context;

import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import features.ApiFeature;
import logging.Logger;
import tasks.UploadTask;

public final class SessionManager {
    public static Application application;
    /** Activities whose foreground time the SDK may count. */
    public static HashSet<Class<?>> whiteList = new HashSet<>();
    public static boolean initialized;
    public static String packageName;
    public static String teldeVex;

    private static SessionManager instance;
    private static String sessionId;

    public final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "statistics-upload");
        t.setDaemon(true);
        return t;
    });

    private SessionManager(Context context) {
        this.context = context;
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context != null ? context.getApplicationContext() : application);
        }
        return instance;
    }

    /** One id per process run. */
    public static synchronized String getSessionId(Context context) {
        if (sessionId == null) sessionId = UUID.randomUUID().toString().replace("-", "");
        return sessionId;
    }

    public static String getUserId(Context context) {
        return AdIdHelper.getGoId(context);
    }

    /** Queues one record of log logId; funId is already the record's first field. */
    public void report(int logId, int funId, String data, Runnable onUploaded, ApiFeature... features) {
        String record = logId + "||" + getUserId(context) + "||" + Logger.formatTime(System.currentTimeMillis())
                + "||" + (packageName != null ? packageName : context.getPackageName())
                + "||" + (teldeVex != null ? teldeVex : "") + "||" + data;
        if (Logger.enabled) Logger.log("report " + logId + "/" + funId + (features.length > 0 ? " " + features[0] : "") + ": " + record);
        execute(new UploadTask(this, record, onUploaded));
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
