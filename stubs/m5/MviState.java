/* STAND-IN for the maker's AB-test SDK (its debug/log switches), which can't be had: not the app's code. */
package m5;

import android.util.Log;

public final class MviState {
    public static boolean debugMode;
    public static boolean loggable;

    private MviState() {
    }

    public static void log(String tag, String msg) {
        if (loggable) Log.d(tag, msg);
    }
}
