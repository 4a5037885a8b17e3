package com.cs.bd.bdMediation.app;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import javax.inject.Provider;

public final class InterestProvider implements Provider {
    @Override
    public final Object get() {
        // Each call builds a new RetainedLifecycleImpl; nothing is cached here.
        return new RetainedLifecycleImpl();
    }
}
