/*
 * Injector component that keeps the application component and a reference to itself. Its
 * view-model provider is wrapped in DoubleCheck, so InterestProvider runs at most once and every
 * later get returns that same RetainedLifecycleImpl.
 */
package com.cs.bd.bdMediation.app;

import dagger.internal.DoubleCheck;

import injection.ViewModelInjector;

import javax.inject.Provider;

import service.ServiceInjector;

import ui.ActivityInjector;
import ui.FragmentInjector;

public final class AppComponent implements ServiceInjector, ActivityInjector, FragmentInjector, ViewModelInjector {
    public final ApplicationComponentImpl component;

    public final AppComponent self;

    public final Provider viewModelProvider;

    public AppComponent(ApplicationComponentImpl component) {
        this.self = this;
        this.component = component;
        viewModelProvider = DoubleCheck.provider(new InterestProvider());
    }
}
