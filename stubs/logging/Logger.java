/*
 * STAND-IN for the maker's statistics SDK logger, which can't be had: not the app's code.
 * (The app imports it as logging.Logger; log.Logger and util.Logger name the same class.)
 */
package logging;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logger {
    public static boolean enabled;

    private Logger() {
    }

    /** The time format of the statistics records. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static void log(String msg) {
        if (enabled) Log.d("StatisticsSdk", msg);
    }

    public static void log(Throwable e) {
        if (enabled) Log.w("StatisticsSdk", e);
    }
}
