/*
 * Immutable value pairing a non-null library name with a non-null version string; equality,
 * hashing and text form all use both fields.
 */
package app.version;

public final class LibraryVersion
{
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version)
    {
        // The checks run in field order, so when both arguments are null the message names
        // libraryName.
        if (libraryName == null)
        {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null)
        {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        // Fields are never null after construction, so String.equals needs no null guard here.
        if (o instanceof LibraryVersion)
        {
            LibraryVersion that = (LibraryVersion) o;
            return this.libraryName.equals(that.libraryName) && this.version.equals(that.version);
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        // Starts at 1 and, for each field, multiplies by 1000003 then XORs in that string's hash;
        // int overflow simply wraps, and equal pairs always hash alike.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.libraryName.hashCode();
        h$ *= 1000003;
        h$ ^= this.version.hashCode();
        return h$;
    }

    @Override
    public final String toString()
    {
        return "LibraryVersion{" + "libraryName=" + libraryName + ", version=" + version + "}";
    }
}
