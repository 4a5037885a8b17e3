/*
 * Stand-in for libpag's PAGFile (com.tencent.tav:libpag), whose decoder and renderer run only on Android
 * devices' native code. Load opens the asset (null when it is missing, as the library does); the stand-in
 * cannot decode it, so every file plays for one second and keeps the texts the app puts into its layers.
 */
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PAGFile {
    private final Map<Integer, PAGText> texts = new HashMap<>();

    public static PAGFile Load(AssetManager manager, String path) {
        try (InputStream in = manager.open(path)) {
            return new PAGFile();
        } catch (IOException e) {
            return null;
        }
    }

    /** Microseconds. */
    public long duration() {
        return 1_000_000L;
    }

    public PAGText getTextData(int index) {
        PAGText text = texts.get(index);
        PAGText copy = new PAGText();
        if (text != null) {
            copy.text = text.text;
            copy.applyStroke = text.applyStroke;
            copy.fontFamily = text.fontFamily;
            copy.fontStyle = text.fontStyle;
        }
        return copy;
    }

    public void replaceText(int index, PAGText text) {
        texts.put(index, text);
    }
}
