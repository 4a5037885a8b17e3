/*
 * STAND-IN for the maker's commerce SDK (its config reader), which can't be had: not the app's code.
 * The channel id comes from the app's string resource cfg_commerce_channel, "" when it has none.
 */
package c6;

import android.content.Context;

public final class ConfigUtil {
    private ConfigUtil() {
    }

    public static String getChannelId(Context context) {
        int id = context.getResources().getIdentifier("cfg_commerce_channel", "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }
}
