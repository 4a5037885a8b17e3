/*
 * Immutable pairing of a list of classification results with a millisecond timestamp, compared,
 * hashed and printed by both values.
 */
package app.audio;

import java.util.ArrayList;
import java.util.List;

/** Audio classification results together with their timestamp. */
public final class AudioClassifierResult extends AudioClassifierResultBase {

    public final List classificationResults;

    public final long timestampMs;

    /**
     * Accepts an ArrayList but stores it by reference as a List, so the caller's later changes to
     * that list show through this object.
     */
    public AudioClassifierResult(ArrayList classificationResults, long timestampMs) {
        this.classificationResults = classificationResults;
        this.timestampMs = timestampMs;
    }

    @Override
    public final boolean equals(Object other) {
        notEqual: {
            boolean result = true;
            if (other == this) {
                return true;
            } else {
                if (other instanceof  AudioClassifierResultBase) {
                    AudioClassifierResultBase that = (AudioClassifierResultBase) other;
                    List results = this.classificationResults;
                    if (!results.equals(((AudioClassifierResult) that).classificationResults)) {
                        break notEqual;
                    }

                    // Timestamps must match exactly; the list has already been compared element by
                    // element, in order.
                    if (this.timestampMs == ((AudioClassifierResult) that).timestampMs) {
                        return result;
                    }
                }

                result = false;
                return result;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int listHash = this.classificationResults.hashCode();
        int hash = (listHash ^ 1000003) * 1000003;
        long time = this.timestampMs;
        // Folds the long into 32 bits by xoring its high half onto its low half: for 2^32 + 5 the
        // high half is 1, and 1 ^ 5 leaves 4 after the int cast.
        time = time >>> 32 ^ time;
        return hash ^ (int) time;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AudioClassifierResult{classificationResults=");
        String results = String.valueOf(this.classificationResults);
        builder.append(results);
        builder.append(", timestampMs=");
        builder.append(this.timestampMs);
        builder.append("}");
        return builder.toString();
    }
}
