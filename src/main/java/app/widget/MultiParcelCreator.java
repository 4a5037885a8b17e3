/*
 * Single Parcelable creator whose kind decides which saved-state type it builds and which array
 * type it allocates: 0 for PositionSavedState, 1 for the shared empty SavedStateBase, 2 for d0_2
 * and any other value for ViewSavedState. The two createFromParcel overloads differ only in the
 * class loader they pass on.
 */
package app.widget;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.d0_2;

import state.SavedStateBase;
import viewstate.ViewSavedState;

public final class MultiParcelCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;
    public MultiParcelCreator(int kind) { this.kind = kind; }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new PositionSavedState[size];
            case 1:
                return new SavedStateBase[size];
            case 2:
                return new d0_2[size];
            default:
                return new ViewSavedState[size];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0:
                // Without a loader, null is passed to the constructor as the class loader.
                return new PositionSavedState(parcel, (ClassLoader) null);
            case 1:
                // Kind 1 reads only a nested superState and accepts none. A non-null value throws,
                // and otherwise the shared EMPTY_STATE is returned instead of a new object.
                Parcelable superState = parcel.readParcelable((ClassLoader) null);
                if (superState != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return SavedStateBase.EMPTY_STATE;
            case 2:
                return new d0_2(parcel, (ClassLoader) null);
            default:
                return new ViewSavedState(parcel, (ClassLoader) null);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
        switch (kind) {
            case 0:
                return new PositionSavedState(parcel, loader);
            case 1:
                Parcelable superState = parcel.readParcelable(loader);
                if (superState != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return SavedStateBase.EMPTY_STATE;
            case 2:
                return new d0_2(parcel, loader);
            default:
                return new ViewSavedState(parcel, loader);
        }
    }
}
