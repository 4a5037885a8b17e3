/*
 * Saved view state that stores a position and an expanded flag on top of the parent's superState;
 * MultiParcelCreator kind 0 rebuilds it from a parcel.
 */
package app.widget;

import android.os.Parcel;
import android.os.Parcelable;

import state.SavedStateBase;

public final class PositionSavedState extends SavedStateBase {
    public static final Parcelable.Creator<PositionSavedState> CREATOR = new MultiParcelCreator(0);

    public int position;

    public boolean expanded;

    public PositionSavedState(Parcel source, ClassLoader parcelableClassLoader) {
        super(source, parcelableClassLoader);
        // Read order must match writeToParcel: after whatever the parent constructor reads come
        // position and then expanded. Expanded is stored as an int, and any non-zero value reads
        // back as true.
        this.position = source.readInt();
        this.expanded = source.readInt() != 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(superState, flags);
        parcel.writeInt(this.position);
        parcel.writeInt(this.expanded ? 1 : 0);
    }

    public PositionSavedState(Parcelable superState) {
        super(superState);
    }
}
