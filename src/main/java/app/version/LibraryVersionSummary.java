/*
 * Joins a set of LibraryVersion entries into one space-separated string of name/version pairs,
 * built once in the constructor and kept with a LibraryRegistry.
 */
package app.version;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSummary {
    public final String versionString;
    public final LibraryRegistry registry;

    public LibraryVersionSummary(Set libraryVersions, LibraryRegistry registry) {
        this.versionString = formatLibraries(libraryVersions);
        this.registry = registry;
    }

    /**
     * Output order follows the set's iterator. For example, the entries (core, 1.0) and (kt, 2.0)
     * give "core/1.0 kt/2.0", and an empty set gives "".
     */
    public static String formatLibraries(Set libraryVersions) {
        StringBuilder versionBuilder = new StringBuilder();
        Iterator iterator = libraryVersions.iterator();
        while (iterator.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) iterator.next();
            versionBuilder.append(libraryVersion.libraryName);
            versionBuilder.append('/');
            versionBuilder.append(libraryVersion.version);
            // Testing hasNext after each entry puts spaces only between entries, never at the end.
            if (iterator.hasNext()) {
                versionBuilder.append(' ');
            }
        }
        return versionBuilder.toString();
    }
}
