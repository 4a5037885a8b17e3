/*
 * Declares an interface with no methods, usable only as a marker type.
 */
package androidx.compose.runtime;

public interface c {
}
