/*
 * Builds an activity's component lazily on the first generatedComponent call, from the component
 * of the activity's application, then returns that same instance on every later call from any
 * thread.
 */
package ga;

import androidx.activity.ComponentActivity;

import com.cs.bd.bdMediation.app.AppComponent;
import com.cs.bd.bdMediation.app.ApplicationComponentImpl;
import com.cs.bd.bdMediation.app.ViewModelRegistry;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Makes an activity's component (ViewModelRegistry) once, from the application's component.
 */
public final class ActivityComponentManager implements GeneratedComponentManager<Object> {
    public final ActivityComponentHolder activityComponentHolder;
    private final Object lock = new Object();
    /**
     * Volatile so that a thread passing the unlocked first check sees a fully built component.
     */
    private volatile Object component;

    public ActivityComponentManager(ComponentActivity activity) {
        this.activityComponentHolder = new ActivityComponentHolder(activity);
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                // Checked again under the lock, so two threads that both passed the first check
                // build only one registry.
                if (component == null) {
                    Object application = activityComponentHolder.activity.getApplication();
                    if (!(application instanceof GeneratedComponentManager)) {
                        throw new IllegalStateException("The application does not own a component: " + application);
                    }
                    // A component of any class other than ApplicationComponentImpl fails here with
                    // a ClassCastException.
                    ApplicationComponentImpl app = (ApplicationComponentImpl) ((GeneratedComponentManager<?>) application).generatedComponent();
                    component = new ViewModelRegistry(app, new AppComponent(app));
                }
            }
        }
        return component;
    }
}
