package ui;

/**
 * Marker of the component that injects activities.
 */
public interface ActivityInjector {
}
