/*
 * Declares an interface that adds nothing to RememberObserver, so implementers take on exactly its
 * methods.
 */
package androidx.compose.runtime;

public interface d_2 extends RememberObserver {
}
