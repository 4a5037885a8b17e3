/*
 * Answers every create call with a new SavedStateViewModel, whatever class is asked for, so asking
 * for another class fails with a ClassCastException where the result is used.
 */
package ga;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the SavedStateViewModel of an activity.
 */
public final class SavedStateViewModelFactory implements ViewModelProvider.Factory {
    public final Context context;

    public SavedStateViewModelFactory(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new SavedStateViewModel();
    }
}
