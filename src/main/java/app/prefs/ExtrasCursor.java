/*
 * An empty cursor, with no columns or rows, that only carries a Bundle of extras.
 */
package app.prefs;

import android.database.MatrixCursor;
import android.os.Bundle;

public final class ExtrasCursor extends MatrixCursor {

    // Variant marker; both variants behave the same
    public final int kind;
    public Bundle extras;

    public ExtrasCursor(int kind, Bundle extras) {
        super(new String[0], 0);
        this.kind = kind;
        this.extras = extras;
    }

    @Override
    public final Bundle getExtras() {
        return extras;
    }

    @Override
    public final Bundle respond(Bundle extras) {
        // The bundle passed in replaces the stored one and is returned, so a later getExtras sees
        // it.
        this.extras = extras;
        return extras;
    }
}
