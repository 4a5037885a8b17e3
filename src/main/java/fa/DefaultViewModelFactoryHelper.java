package fa;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * The default ViewModel factory of an injected activity: the app's ViewModels come from the
 * activity component, any other ViewModel from the delegate.
 */
public final class DefaultViewModelFactoryHelper {
    private DefaultViewModelFactoryHelper() {
    }

    public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity,
            ViewModelProvider.Factory delegateFactory) {
        return HiltViewModelFactory.createInternal(activity, delegateFactory);
    }
}
