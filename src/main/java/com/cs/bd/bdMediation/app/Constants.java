package com.cs.bd.bdMediation.app;

import android.app.Application;

import appcontext.ContextHolder;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of MediationApp: the application owns the app-wide component (ApplicationComponentImpl),
 * made once, on first use, with the application as its context.
 */
public abstract class Constants extends Application implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();
    private volatile ApplicationComponentImpl component;

    public final ApplicationComponentImpl getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new ApplicationComponentImpl(new ContextHolder(this));
                }
            }
        }
        return component;
    }

    @Override
    public final Object generatedComponent() {
        return getComponent();
    }
}
