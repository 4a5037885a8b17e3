package app.future;

import java.util.Objects;

/**
 * Represents a failed future, holding the cause of the failure.
 */
public final class Failure {
    /**
     * One shared instance with a fixed cause.
     */
    public static final Failure FAILURE =
            new Failure(
                    new CauseException("Failure occurred while trying to finish a future.", 0)) ;

    public final Throwable mContent;

    public Failure(Throwable cause) {
        // A null cause throws NullPointerException at construction.
        this.mContent = Objects.requireNonNull(cause);
    }
}
