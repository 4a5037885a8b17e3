package app.widget;

import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * Calls a no-argument TextView method by name, for methods that are not public on every platform
 * level; any failure to find or call it gives the default.
 */
public final class TextViewReflection {
    public static Object invokeOrDefault(String methodName, TextView textView, Object defaultValue) {
        try {
            Method method = TextView.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(textView);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
