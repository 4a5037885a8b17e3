/*
 * Stand-in for libpag's PAGView (com.tencent.tav:libpag), whose renderer runs only on Android devices'
 * native code. A plain view that draws nothing; play() runs the composition's timeline on the main
 * looper (start, one repeat callback per extra loop, end) so the code waiting for the animation goes on.
 */
package org.libpag;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {
    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private PAGFile composition;
    private int scaleMode;
    private int repeatCount = 1;
    private int played;
    private boolean playing;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            played++;
            if (repeatCount > 0 && played >= repeatCount) {
                playing = false;
                for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationEnd(PAGView.this);
            } else {
                for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationRepeat(PAGView.this);
                if (playing) postDelayed(this, loopMillis());
            }
        }
    };

    public PAGView(Context context) {
        super(context);
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public PAGFile getComposition() {
        return composition;
    }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
    }

    /** As in the library: 0 loops for ever, n plays n times. */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void addListener(PAGViewListener listener) {
        listeners.add(listener);
    }

    public void play() {
        if (playing) return;
        playing = true;
        played = 0;
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationStart(this);
        postDelayed(loopEnd, loopMillis());
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        removeCallbacks(loopEnd);
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationCancel(this);
    }

    private long loopMillis() {
        return composition == null ? 0 : composition.duration() / 1000;
    }
}
