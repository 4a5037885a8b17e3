package appcontext;

import android.content.Context;

/**
 * Holds the application context the component hands to every binding that needs one (the
 * component's application-context module).
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
