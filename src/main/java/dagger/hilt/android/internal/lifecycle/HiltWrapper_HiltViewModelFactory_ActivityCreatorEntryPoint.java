package dagger.hilt.android.internal.lifecycle;

/**
 * The public wrapper Hilt's processor writes into an app for the package-private
 * HiltViewModelFactory.ActivityCreatorEntryPoint, so the app's activity component can implement it.
 */
public interface HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
        extends HiltViewModelFactory.ActivityCreatorEntryPoint {
}
