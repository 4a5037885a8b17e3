package app.widget;

import android.text.StaticLayout;
import android.widget.TextView;

public abstract class TextLayoutHelper {
    // Looked up by reflection; false when the call is unavailable.
    public boolean isHorizontallyScrolling(TextView textView) {
        // Boxed result, unboxed on return.
        return (Boolean) TextViewReflection.invokeOrDefault("getHorizontallyScrolling", textView, Boolean.FALSE);
    }

    /**
     * Subclasses apply the text view's settings to the layout builder.
     */
    public abstract void configureBuilder(StaticLayout.Builder builder, TextView textView);
}
