package service;

/**
 * Marker of the component that injects services.
 */
public interface ServiceInjector {
}
