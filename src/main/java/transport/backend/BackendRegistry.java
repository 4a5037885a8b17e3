/*
 * Keeps one TransportBackend per backend name. Each backend is built the first time its name is
 * asked for, from a factory found through BackendFactoryLookup and the context and clocks in
 * TransportOptions. Later calls with the same name return the cached instance.
 */
package transport.backend;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

import common.BackendFactoryLookup;

public final class BackendRegistry {
    public final HashMap factories;
    public final BackendFactoryLookup lookup;
    public final TransportOptions options;

    public BackendRegistry(Context context, TransportOptions options) {
        BackendFactoryLookup factoryLookup = new BackendFactoryLookup(context, 12);
        this.factories = new HashMap();
        this.lookup = factoryLookup;
        this.options = options;
    }

    /**
     * Synchronized, so two threads asking for a new name create only one backend. A name with no
     * factory returns null and is not cached, which means the lookup is tried again on the next
     * call.
     */
    public final synchronized TransportBackend getOrCreateBackend(String str) {
        if (this.factories.containsKey(str)) {
            return (TransportBackend) this.factories.get(str);
        }
        CctBackendFactory factory = this.lookup.getFactory(str);
        if (factory == null) {
            return null;
        }
        TransportOptions transportOptions = this.options;
        // The config gets the options' context, both clocks and the requested name. A null from
        // create is still cached under that name.
        TransportBackend create = factory.create(new BackendConfig(transportOptions.context, transportOptions.clock, transportOptions.secondaryClock, str));
        this.factories.put(str, create);
        return create;
    }
}
