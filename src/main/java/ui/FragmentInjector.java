package ui;

/**
 * Marker of the component that injects fragments.
 */
public interface FragmentInjector {
}
