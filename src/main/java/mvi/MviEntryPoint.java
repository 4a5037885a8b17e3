package mvi;

/**
 * Marker of the activity component's default-factory entry point.
 */
public interface MviEntryPoint {
}
