/*
 * Buffers SharedPreferences edits in memory and sends them to PrefsProvider as one ContentResolver
 * update, whose URI ends in the preferences name and then apply or commit. The put, remove and
 * clear methods only record edits under the editor's own monitor, and pushUpdate holds that same
 * monitor while it sends. commit reports whether the update changed any row, while apply ignores
 * that result.
 */
package app.prefs;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.util.Preconditions;

public final class PrefsEditor implements SharedPreferences.Editor {

    public final PrefsProvider provider;

    public final HashMap<String, Object> pending = new HashMap<String, Object>();
    public boolean clearRequested = false;

    public PrefsEditor(PrefsProvider provider) {
        this.provider = provider;
    }

    // Common functionality between #apply and #commit (apply discards the result).
    public final boolean pushUpdate(String method) {
        // A closed provider makes this return false at once and leaves the buffered edits in
        // place.
        if (provider.closed) return false;

        try {
            provider.ensureInitialized(provider.context);
        } catch (RuntimeException e) {
            // Only recoverable failures become false; any other exception reaches the caller. In
            // both cases the pending edits are kept.
            if (!PrefsProvider.isRecoverable(e)) {
                throw e;
            }
            return false;
        }

        // The provider receives the generation and the clear flag as the update's selection
        // arguments, in this order.
        final String[] args = {
                String.valueOf(provider.generation),
                String.valueOf(clearRequested)
        };

        synchronized (this) {
            // For example, prefs name user with method commit gives BASE_URI/user/commit.
            final Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(PrefsProvider.BASE_URI, provider.prefsName), method);
            final ContentValues values = Preconditions.toContentValues(pending);
            try {
                // Returns true only when the provider reports at least one updated row.
                return provider.context.getContentResolver().update(uri, values, null, args) > 0;
            } catch (IllegalArgumentException e) {
                return false;
            } catch (RuntimeException e) {
                if (!PrefsProvider.isRecoverable(e)) {
                    throw e;
                }
                return false;
            } finally {
                // Sent edits are done with, as after a commit of Android's own editor.
                pending.clear();
                clearRequested = false;
            }
        }
    }

    @Override
    public final void apply() {
        pushUpdate("apply");
    }

    @Override
    public final SharedPreferences.Editor clear() {
        synchronized (this) {
            // This only sets a flag that is sent with the next push. Edits already buffered stay,
            // and they are sent along with it.
            clearRequested = true;
        }
        return this;
    }

    @Override
    public final boolean commit() {
        return pushUpdate("commit");
    }

    @Override
    public final SharedPreferences.Editor putBoolean(String key, boolean value) {
        synchronized (this) {
            pending.put(key, value);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putFloat(String key, float value) {
        synchronized (this) {
            pending.put(key, value);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putInt(String key, int value) {
        synchronized (this) {
            pending.put(key, value);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putLong(String key, long value) {
        synchronized (this) {
            pending.put(key, value);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putString(String key, String value) {
        synchronized (this) {
            pending.put(key, value);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        synchronized (this) {
            // The set is copied, so later changes to the caller's set do not alter the buffered
            // edit. A null set is stored as null.
            pending.put(key, (values == null) ? (null) : (new HashSet<String>(values)));
        }
        return this;

    }

    @Override
    public final SharedPreferences.Editor remove(String key) {
        synchronized (this) {
            // A removal is buffered as a null value under the key.
            pending.put(key, null);
        }
        return this;
    }
}
