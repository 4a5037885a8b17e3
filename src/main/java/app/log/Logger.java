package app.log;

import android.util.Log;

/**
 * Log switch of the base_http client: the client checks enabled before it builds a log block, and
 * each line goes to android.util.Log under the tag it names.
 */
public final class Logger {
    public static boolean enabled;

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
