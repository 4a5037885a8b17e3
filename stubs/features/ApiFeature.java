/*
 * STAND-IN for the maker's statistics SDK (an upload option), which can't be had: not the app's code.
 * BaseStatistic passes (3, true, 0) for "upload at once always" and (0, true, 0) for "at once if the switch allows".
 */
package features;

public final class ApiFeature {
    public final int type;
    public final boolean immediately;
    public final int delay;

    public ApiFeature(int type, boolean immediately, int delay) {
        this.type = type;
        this.immediately = immediately;
        this.delay = delay;
    }

    @Override
    public String toString() {
        return "ApiFeature(" + type + ", " + immediately + ", " + delay + ")";
    }
}
