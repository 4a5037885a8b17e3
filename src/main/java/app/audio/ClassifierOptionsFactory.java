/*
 * Provides the starting builder for audio classifier options, with the running mode preset to
 * audio clips and both category lists set to empty; callers fill in the remaining settings.
 */
package app.audio;

import java.util.Collections;
import java.util.List;

import teldevex.AttributionRecorder;

import taskcore.BaseTaskOptions;
import taskmode.RunningMode;

public abstract class   ClassifierOptionsFactory extends BaseTaskOptions {

    /** Creates an instance preset to audio clips with empty category allow and deny lists. */
    public static AttributionRecorder newDefaultBuilder() {
        AttributionRecorder recorder = new AttributionRecorder(4);
        recorder.extra = RunningMode.AUDIO_CLIPS;
        List categories = Collections.emptyList();
        if (categories == null) {
            throw new NullPointerException("Null categoryAllowlist");
        } else {
            // Collections.emptyList() returns an immutable list, so adding categories to it
            // directly throws UnsupportedOperationException; callers set a new list instead.
            recorder.fourth = categories;
            categories = Collections.emptyList();
            if (categories == null) {
                throw new NullPointerException("Null categoryDenylist");
            }
            recorder.fifth = categories;
            return recorder;
        }
    }
}
