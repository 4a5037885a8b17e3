package ia;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * An object that owns a component (dagger.hilt.internal.GeneratedComponentManager).
 */
public interface GeneratedComponentOwner extends GeneratedComponentManager<Object> {
}
