package com.cs.bd.bdMediation.app;

import mvi.InterestModel;

import provider.Provider;

public final class InterestProvider implements Provider {
    @Override
    public final Object get() {
        // Each call builds a new InterestModel; nothing is cached here.
        return new InterestModel();
    }
}
