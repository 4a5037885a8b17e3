/*
 * Concrete BaseProcessor with no members of its own, using the inherited process unchanged.
 */
package app.processor2;

public final class EmptyBaseProcessor extends BaseProcessor {}
