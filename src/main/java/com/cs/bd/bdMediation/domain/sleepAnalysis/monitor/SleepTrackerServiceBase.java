/*
 * Base for the sleep tracker Android service. It builds a per-service component manager on first
 * use. It then fills the SleepTrackerService subclass's fields from the application-level
 * component. onCreate calls inject before the platform's onCreate, so the recorder, motion sensor
 * and record-sleep use case are set by the time super.onCreate runs. Each caller of
 * generatedComponent shares one component manager, created under a lock.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.monitor;

import android.app.Service;
import android.content.Context;

import com.cs.bd.bdMediation.app.AppSubcomponent;
import com.cs.bd.bdMediation.app.ApplicationComponentImpl;
import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase;
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.ConfirmAsleepUseCase;
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.SleepEventAnalysisUseCase;

import ga.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.internal.Preconditions;

public abstract class SleepTrackerServiceBase extends Service implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the double-checked lazy init in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Checked and set only in inject, without a lock.
     */
    private boolean injected = false;

    public SleepTrackerServiceBase() {
        super();
    }

    public GeneratedComponentManager<Object> componentManager() {
        return getComponentManager();
    }

    /**
     * The unlocked null check skips the lock once the manager exists. The second check inside the
     * lock stops two racing threads from each creating a manager.
     */
    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void inject() {
        if (!injected) {
            // The flag is set before any work, so if a later step throws, further inject calls
            // return without retrying.
            injected = true;
            // The component must implement both SleepServiceComponent and AppSubcomponent, or
            // these casts throw ClassCastException.
            SleepServiceComponent component = (SleepServiceComponent) generatedComponent();
            SleepTrackerService service = (SleepTrackerService) this;
            ApplicationComponentImpl appComponent = ((AppSubcomponent) component).component;
            Context context = appComponent.contextHolder.context;
            // Throws NullPointerException if the app component holds no context, before any
            // service field is assigned.
            Preconditions.checkNotNull(context);
            RecordSleepUseCase recordSleepUseCase = (RecordSleepUseCase) appComponent.sleepDataCollector.get();
            ConfirmAsleepUseCase confirmAsleepUseCase = (ConfirmAsleepUseCase) appComponent.clock.get();
            // A new analysis use case and a new SleepRecorder wrapping it are built for each
            // service instance rather than taken from the component.
            SleepEventAnalysisUseCase sleepEventAnalysisUseCase = new SleepEventAnalysisUseCase(recordSleepUseCase, confirmAsleepUseCase);
            service.sleepRecorder = new SleepRecorder(context, sleepEventAnalysisUseCase);
            service.motionSensor = (MotionSensor) appComponent.analyticsLogger.get();
            // Fetched again from the same provider that supplied the analysis use case above.
            service.recordSleepUseCase = (RecordSleepUseCase) appComponent.sleepDataCollector.get();
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
