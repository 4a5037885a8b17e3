package n0;

/**
 * The component's null checks (dagger.internal.Preconditions.checkNotNull) under the names the
 * component code calls.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T h(T reference) {
        return dagger.internal.Preconditions.checkNotNull(reference);
    }

    public static <T> T checkNotNull(T reference) {
        return dagger.internal.Preconditions.checkNotNull(reference);
    }
}
