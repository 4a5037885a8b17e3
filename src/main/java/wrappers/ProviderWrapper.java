package wrappers;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Scopes a provider so it builds its value once (dagger.internal.DoubleCheck.provider).
 */
public final class ProviderWrapper {
    private ProviderWrapper() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Provider wrap(Provider delegate) {
        return DoubleCheck.provider(delegate);
    }
}
