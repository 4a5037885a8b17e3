package mvi;

import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;

/**
 * The activity component's entry point that Hilt's ViewModel factory reads: the ViewModel keys
 * and the builder of the ViewModel component.
 */
public interface MviEffect extends HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
}
