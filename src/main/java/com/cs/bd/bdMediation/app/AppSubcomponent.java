/*
 * Implements the sleep service and ViewModel injector roles while keeping only a reference to the
 * application component.
 */
package com.cs.bd.bdMediation.app;

import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.SleepServiceComponent;

import injection.ViewModelInjector;

public final class AppSubcomponent implements SleepServiceComponent, ViewModelInjector {
    public final ApplicationComponentImpl component;

    public AppSubcomponent(ApplicationComponentImpl component) {
        this.component = component;
    }
}
