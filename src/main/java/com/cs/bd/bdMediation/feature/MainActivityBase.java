/*
 * Base activity that wires the main screen into dependency injection and keeps a saved-state
 * holder for view models. The constructor registers an ActivityInjectListener with code 0, so
 * inject runs when the context becomes available. onCreate fetches the holder from a
 * SavedStateViewModel and supplies default creation extras, but only when the application is
 * itself a component manager. onDestroy clears those extras. The activity component manager is
 * created on first use, once, under a lock.
 */
package com.cs.bd.bdMediation.feature;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cs.bd.bdMediation.core.base.BaseActivity;

import fa.DefaultViewModelFactoryHelper;
import ga.ActivityComponentHolder;
import ga.ActivityComponentManager;
import ga.SavedStateHandleHolder;
import ga.SavedStateViewModel;
import ga.SavedStateViewModelFactory;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class MainActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked init in getComponentManager is seen fully built by every
     * thread.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Assigned in onCreate only when the application is a component manager; otherwise it stays
     * null, which onDestroy checks for.
     */
    private SavedStateHandleHolder savedStateHandleHolder;
    private final Object componentManagerLock = new Object();
    /**
     * Lets inject run its body at most once per activity instance.
     */
    private boolean injected = false;

    public MainActivityBase() {
        super();
        // Code 0 makes the listener call MainActivityBase.inject.
        addOnContextAvailableListener(new ActivityInjectListener(this, 0));
    }

    public GeneratedComponentManager<Object> componentManager() {
        return getComponentManager();
    }

    /**
     * The outer check avoids locking after the first call. The inner check under the lock keeps
     * two threads from creating two managers.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the platform's default factory to the helper and returns whatever factory it
        // builds for default view model lookups.
        return DefaultViewModelFactoryHelper.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            // The component must implement FeatureComponent and this must be a MainActivity, or
            // inject throws ClassCastException.
            @SuppressWarnings("ConstantConditions") FeatureComponent component = ((FeatureComponent) this.generatedComponent());
            MainActivity activity = (MainActivity) this;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application is not a GeneratedComponentManager, the holder setup is skipped and
        // savedStateHandleHolder stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            // The saved-state holder lives in a view model retained across configuration changes
            ActivityComponentHolder holder = getComponentManager().activityComponentHolder;
            ComponentActivity activity = holder.activity;
            SavedStateViewModel viewModel = new ViewModelProvider(activity, new SavedStateViewModelFactory(holder.context))
                    .get(SavedStateViewModel.class);
            savedStateHandleHolder = viewModel.savedStateHandleHolder;
            // Extras are filled only when empty, so a retained holder keeps the first extras until
            // onDestroy clears them.
            if (savedStateHandleHolder.extras == null) {
                savedStateHandleHolder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate skipped the setup. Clearing extras stops the retained holder from
        // keeping this activity's extras after it is destroyed; the next onCreate sees null and
        // fills them again.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.extras = null;
        }
    }
}
