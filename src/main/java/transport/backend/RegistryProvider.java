/*
 * Supplies a new BackendRegistry on each get(), built from the context and from the
 * TransportOptions given by a ComponentProvider.
 */
package transport.backend;

import android.content.Context;

import di.Provider;
import inject.ContextProvider;
import inject.Factory;

public final class RegistryProvider implements Factory {
    public final Provider contextProvider;
    public final Provider backendProvider;

    public RegistryProvider(ContextProvider provider, ComponentProvider provider2) {
        this.contextProvider = provider;
        this.backendProvider = provider2;
    }

    @Override // di.Provider
    public final Object get() {
        Provider provider = this.backendProvider;
        Context context = (Context) this.contextProvider.get();
        // Every call makes a fresh registry with an empty backend cache. The ComponentProvider has
        // to be kind 0, or this cast throws ClassCastException.
        return new BackendRegistry(context, (TransportOptions) provider.get());
    }
}
