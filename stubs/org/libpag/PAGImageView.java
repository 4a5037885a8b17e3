/*
 * Stand-in for libpag's PAGImageView (com.tencent.tav:libpag), whose renderer runs only on Android
 * devices' native code. A plain view that keeps the settings it is given and draws nothing.
 * Only the members the app calls.
 */
package org.libpag;

import android.content.Context;
import android.view.View;

public class PAGImageView extends View {
    private String path;
    private int scaleMode;
    private int repeatCount;
    private boolean playing;

    public PAGImageView(Context context) {
        super(context);
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /** Like the library, answers whether a file was set; the stand-in cannot decode one, so any path is taken as is. */
    public boolean setPath(String path) {
        this.path = path;
        return path != null;
    }

    public void play() {
        playing = true;
    }
}
