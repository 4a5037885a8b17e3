package ga;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * The creation extras an activity's retained component reads its SavedStateHandle from.
 */
public final class SavedStateHandleHolder {
    public CreationExtras extras;
}
