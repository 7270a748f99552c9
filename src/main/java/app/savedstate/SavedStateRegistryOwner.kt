package app.savedstate

import androidx.lifecycle.LifecycleOwner

/**
 * Every owner is also a LifecycleOwner and exposes one registry.
 */
interface SavedStateRegistryOwner : LifecycleOwner
{
    val savedStateRegistry: SavedStateRegistry

}
