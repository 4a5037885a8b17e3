package ga;

import androidx.lifecycle.ViewModel;

/**
 * Keeps an activity's SavedStateHandleHolder across configuration changes.
 */
public final class SavedStateViewModel extends ViewModel {
    public final SavedStateHandleHolder savedStateHandleHolder = new SavedStateHandleHolder();
}
