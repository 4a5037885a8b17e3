package ga;

import android.app.Service;

import com.cs.bd.bdMediation.app.AppSubcomponent;
import com.cs.bd.bdMediation.app.ApplicationComponentImpl;

import ia.GeneratedComponentOwner;

/**
 * Makes a service's component (AppSubcomponent) once, from the application's component.
 */
public final class ServiceComponentManager implements GeneratedComponentOwner {
    private final Service service;
    private Object component;

    public ServiceComponentManager(Service service) {
        this.service = service;
    }

    @Override
    public synchronized Object generatedComponent() {
        if (component == null) {
            Object application = service.getApplication();
            if (!(application instanceof GeneratedComponentOwner)) {
                throw new IllegalStateException("The application does not own a component: " + application);
            }
            component = new AppSubcomponent((ApplicationComponentImpl) ((GeneratedComponentOwner) application).generatedComponent());
        }
        return component;
    }
}
