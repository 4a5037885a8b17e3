/*
 * Holds a shared, volatile registry slot and a set of entries that each new instance starts empty.
 */
package app.version;

import java.util.HashSet;

public final class LibraryRegistry {
    public static volatile LibraryRegistry instance;
    public final HashSet entries;

    public LibraryRegistry(int phase) {
        // Both branches give entries a fresh empty HashSet, so phase does not change the result.
        if (phase != 1) {
            entries = new HashSet();
            return;
        }
        entries = new HashSet();
    }
}
