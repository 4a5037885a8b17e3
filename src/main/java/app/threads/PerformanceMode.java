/*
 * Lists the performance modes with their wire numbers, 0 to 2. forNumber maps a number back to its
 * mode.
 */
package app.threads;

import com.google.protobuf.Internal.EnumLite;

public enum PerformanceMode
        implements EnumLite {
    UNSPECIFIED(0),
    FAST_SINGLE_ANSWER(1),
    SUSTAINED_SPEED(2);

    public final int number;

    public static PerformanceMode forNumber(int number) {
        if (number == 0) {
            return UNSPECIFIED;
        }
        if (number == 1) {
            return FAST_SINGLE_ANSWER;
        }
        // Any other number, including a negative one, returns null, so callers must handle values
        // this enum does not know.
        if (number != 2) {
            return null;
        }
        return SUSTAINED_SPEED;
    }

    @Override
    public final int getNumber() {
        return number;
    }

    PerformanceMode(int value) {
        number = value;
    }
}
