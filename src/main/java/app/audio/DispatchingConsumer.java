/*
 * Lets one Consumer class stand in for several setters: the selector fixed at construction
 * decides, on each accept, which setter on the target receives the value.
 */
package app.audio;

import java.util.function.Consumer;

/** Consumer whose selector picks which setter receives the value. */
public final class DispatchingConsumer implements Consumer {
    public final int selector;
    public final Object target;

    public DispatchingConsumer(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object o) {
        int selector = this.selector;
        Object target = this.target;
        // Selectors 0 to 2 cast the target to ClassifierOptionsBuilder and the value to String,
        // Integer or Float; any other selector, negatives included, stores the value in a
        // RecorderBinding's recorder field. A mismatched type throws ClassCastException.
        switch (selector) {
            case 0:
                ((classifier.ClassifierOptionsBuilder) target).setDisplayNamesLocale((String) o);
                return;
            case 1:
                ((classifier.ClassifierOptionsBuilder) target).setMaxResults((Integer) o);
                return;
            case 2:
                ((classifier.ClassifierOptionsBuilder) target).setScoreThreshold((Float) o);
                return;
            default:
                ((taskcore.RecorderBinding) target).recorder = (com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.SleepRecorderHolder) o;
                return;
        }
    }
}
