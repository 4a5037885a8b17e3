/*
 * Holds the nine settings of an audio classifier as public final fields, set once by the
 * constructor and never changed afterwards. equals, hashCode and toString each walk all nine
 * fields in declaration order, so two instances built from equal arguments compare equal, hash
 * alike and print alike. equals and hashCode call methods on every field, so callers must pass
 * non-null values; only toString tolerates nulls.
 */
package app.audio;

import java.util.List;
import java.util.Optional;

import taskcore.BaseOptions;
import taskmode.RunningMode;

/** Settings of the audio classifier. */
public final class  AudioClassifierOptions extends ClassifierOptionsFactory {

    public final BaseOptions baseOptions;
    public final RunningMode runningMode;
    public final Optional displayNamesLocale;
    public final Optional maxResults;
    public final Optional scoreThreshold;
    public final List categoryAllowlist;
    public final List categoryDenylist;
    public final Optional resultListener;
    public final Optional errorListener;

    /**
     * Stores each argument by reference with no checks, so a list passed here is shared, and later
     * changes to that list change what equals and hashCode see.
     */
    public AudioClassifierOptions(BaseOptions baseOptions,
            RunningMode runningMode,
            Optional displayNamesLocale,
            Optional maxResults,
            Optional scoreThreshold,
            List categoryAllowlist,
            List categoryDenylist,
            Optional resultListener,
            Optional errorListener) {
        this.baseOptions = baseOptions;
        this.runningMode = runningMode;
        this.displayNamesLocale = displayNamesLocale;
        this.maxResults = maxResults;
        this.scoreThreshold = scoreThreshold;
        this.categoryAllowlist = categoryAllowlist;
        this.categoryDenylist = categoryDenylist;
        this.resultListener = resultListener;
        this.errorListener = errorListener;
    }

    @Override
    public final boolean equals(Object other) {
        // Any field mismatch breaks out of this labeled block to the final return false, so fields
        // are compared in order and the first difference ends the walk.
        notEqual: {
            boolean result = true;
            // Identity shortcut: an object is always equal to itself, and no field is read.
            if (other == this) {
                return true;
            } else {
                if (other instanceof  ClassifierOptionsFactory) {
                    ClassifierOptionsFactory base = (ClassifierOptionsFactory) other;
                    BaseOptions ownBaseOptions = this.baseOptions;
                    BaseOptions otherBaseOptions = ((AudioClassifierOptions) base).baseOptions;
                    // Each comparison calls equals on this object's own field, so a null field
                    // here throws NullPointerException instead of returning false.
                    if (!ownBaseOptions.equals(otherBaseOptions)) {
                        break notEqual;
                    }

                    RunningMode ownRunningMode = this.runningMode;
                    AudioClassifierOptions that = (AudioClassifierOptions) base;
                    RunningMode otherRunningMode = that.runningMode;
                    if (!ownRunningMode.equals(otherRunningMode)) {
                        break notEqual;
                    }

                    // Optional.equals treats two empty Optionals as equal and otherwise compares
                    // the contained values, so an unset locale matches only another unset locale.
                    Optional ownOptional = this.displayNamesLocale;
                    Optional otherDisplayNamesLocale = that.displayNamesLocale;
                    if (!ownOptional.equals(otherDisplayNamesLocale)) {
                        break notEqual;
                    }

                    ownOptional = this.maxResults;
                    Optional otherMaxResults = that.maxResults;
                    if (!ownOptional.equals(otherMaxResults)) {
                        break notEqual;
                    }

                    ownOptional = this.scoreThreshold;
                    Optional otherScoreThreshold = that.scoreThreshold;
                    if (!ownOptional.equals(otherScoreThreshold)) {
                        break notEqual;
                    }

                    // List.equals compares elements one by one in order, so the same categories
                    // listed in a different order make the options unequal.
                    List ownList = this.categoryAllowlist;
                    List otherAllowlist = that.categoryAllowlist;
                    if (!ownList.equals(otherAllowlist)) {
                        break notEqual;
                    }

                    ownList = this.categoryDenylist;
                    List otherDenylist = that.categoryDenylist;
                    if (!ownList.equals(otherDenylist)) {
                        break notEqual;
                    }

                    Optional ownListener = this.resultListener;
                    Optional otherResultListener = that.resultListener;
                    if (!ownListener.equals(otherResultListener)) {
                        break notEqual;
                    }

                    ownListener = this.errorListener;
                    Optional otherErrorListener = that.errorListener;
                    // Only a match on this last field returns true; a mismatch falls through to
                    // set result to false.
                    if (ownListener.equals(otherErrorListener)) {
                        return result;
                    }
                }

                // Also reached when other is not a ClassifierOptionsFactory at all, which includes
                // null.
                result = false;
            }

            return result;
        }

        // Target of every break above.
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the nine field hashes with the same multiply-by-1000003-then-xor step, in the
        // order equals compares them, so equal objects get equal hashes; int overflow simply
        // wraps. Example seed: a baseOptions hash of 1 gives 1 ^ 1000003 = 1000002, because
        // 1000003 is odd and the xor clears its low bit.
        int baseHash = this.baseOptions.hashCode();
        int hash = baseHash ^ 1000003;
        RunningMode mode = this.runningMode;
        int fieldHash = mode.hashCode();
        hash = hash * 1000003 ^ fieldHash;
        Optional optional = this.displayNamesLocale;
        fieldHash = optional.hashCode();
        hash = hash * 1000003 ^ fieldHash;
        optional = this.maxResults;
        fieldHash = optional.hashCode();
        hash = hash * 1000003 ^ fieldHash;
        optional = this.scoreThreshold;
        fieldHash = optional.hashCode();
        hash = hash * 1000003 ^ fieldHash;
        // The running value moves from hash to combined here, but every step keeps the same form:
        // previous * 1000003 ^ field hash.
        Object value = this.categoryAllowlist;
        int combined = value.hashCode();
        combined = hash * 1000003 ^ combined;
        value = this.categoryDenylist;
        int partHash = value.hashCode();
        combined = combined * 1000003 ^ partHash;
        value = this.resultListener;
        partHash = value.hashCode();
        combined = combined * 1000003 ^ partHash;
        partHash = this.errorListener.hashCode();
        return combined * 1000003 ^ partHash;
    }

    @Override
    public final String toString() {
        // Builds name=value pairs in declaration order; StringBuilder.append(Object) goes through
        // String.valueOf, so a null field prints as null rather than throwing, and an Optional
        // prints its own form such as Optional.empty.
        Object builder = new StringBuilder("AudioClassifierOptions{baseOptions=");
        Object value = this.baseOptions;
        ((StringBuilder) builder).append(value);
        ((StringBuilder) builder).append(", runningMode=");
        value = this.runningMode;
        ((StringBuilder) builder).append(value);
        ((StringBuilder) builder).append(", displayNamesLocale=");
        value = this.displayNamesLocale;
        ((StringBuilder) builder).append(value);
        ((StringBuilder) builder).append(", maxResults=");
        value = this.maxResults;
        ((StringBuilder) builder).append(value);
        ((StringBuilder) builder).append(", scoreThreshold=");
        value = this.scoreThreshold;
        ((StringBuilder) builder).append(value);
        ((StringBuilder) builder).append(", categoryAllowlist=");
        value = this.categoryAllowlist;
        ((StringBuilder) builder).append(value);
        ((StringBuilder) builder).append(", categoryDenylist=");
        value = this.categoryDenylist;
        ((StringBuilder) builder).append(value);
        ((StringBuilder) builder).append(", resultListener=");
        value = this.resultListener;
        ((StringBuilder) builder).append(value);
        ((StringBuilder) builder).append(", errorListener=");
        value = this.errorListener;
        ((StringBuilder) builder).append(value);
        ((StringBuilder) builder).append("}");
        return ((StringBuilder) builder).toString();
    }
}
