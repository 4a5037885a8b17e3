/*
 * Builds a service's component on the first generatedComponent call from its application's
 * component and returns that instance afterwards; an application that is no
 * GeneratedComponentManager gets an IllegalStateException.
 */
package ga;

import android.app.Service;

import com.cs.bd.bdMediation.app.AppSubcomponent;
import com.cs.bd.bdMediation.app.ApplicationComponentImpl;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Makes a service's component (AppSubcomponent) once, from the application's component.
 */
public final class ServiceComponentManager implements GeneratedComponentManager<Object> {
    private final Service service;
    private Object component;

    public ServiceComponentManager(Service service) {
        this.service = service;
    }

    /**
     * The whole method is synchronized, so every call takes the lock and the unguarded field needs
     * no volatile.
     */
    @Override
    public synchronized Object generatedComponent() {
        if (component == null) {
            Object application = service.getApplication();
            if (!(application instanceof GeneratedComponentManager)) {
                throw new IllegalStateException("The application does not own a component: " + application);
            }
            component = new AppSubcomponent((ApplicationComponentImpl) ((GeneratedComponentManager<?>) application).generatedComponent());
        }
        return component;
    }
}
