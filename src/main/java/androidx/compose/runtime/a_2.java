/*
 * Declares an annotation type with no members, so it can only mark code and carries no values.
 */
package androidx.compose.runtime;

public @interface a_2 {
}
