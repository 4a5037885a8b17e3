package injection;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Marks the app's hand-written components as Hilt components, so dagger.hilt.EntryPoints casts
 * them straight to the entry point asked for.
 */
public interface ViewModelInjector extends GeneratedComponent {
}
