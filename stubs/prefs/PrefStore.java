/*
 * STAND-IN for the maker's statistics SDK (its preferences store), which can't be had: not the app's code.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(Context context) {
        prefs = context.getSharedPreferences("statistics_sdk", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
