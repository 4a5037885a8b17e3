/*
 * A factory whose get() builds a new object on every call, with the type chosen by kind. Kind 0
 * makes TransportOptions from a context and two clocks. Any other kind makes an EventStore from a
 * context, a name and an integer. The context is fetched first in both cases.
 */
package transport.backend;

import android.content.Context;

import di.Provider;
import inject.Factory;
import scheduling.Scheduler;
import store.EventStore;
import time.Clock;

public final class ComponentProvider implements Factory {
    public final int kind;
    public final Provider contextProvider;
    public final Provider firstProvider;
    public final Provider secondProvider;

    /**
     * The second and third arguments are typed Scheduler, but get() casts what they supply to
     * Clock, or to String and Integer. Whatever they return must match the kind.
     */
    public ComponentProvider(Provider provider, Scheduler provider2, Scheduler provider3, int i) {
        this.kind = i;
        this.contextProvider = provider;
        this.firstProvider = provider2;
        this.secondProvider = provider3;
    }

    @Override // di.Provider
    public final Object get() {
        int i = this.kind;
        Provider provider = this.secondProvider;
        Provider provider2 = this.firstProvider;
        Provider provider3 = this.contextProvider;
        // The context provider is always called, even when its value is ignored, before the kind
        // is checked.
        Context context = (Context) provider3.get();
        switch (i) {
            case 0:
                Clock clock = (Clock) provider2.get();
                Clock clock2 = (Clock) provider.get();
                return new TransportOptions(context, clock, clock2);
            default:
                String str = (String) provider2.get();
                // A null Integer from the second provider throws a NullPointerException on
                // unboxing.
                int intValue = ((Integer) provider.get()).intValue();
                return new EventStore(context, str, intValue);
        }
    }
}
