/*
 * Lifecycle owner that also exposes a SavedStateRegistry for saving state.
 */
package app.savedstate

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

interface SavedStateRegistryOwner : LifecycleOwner
{
    val savedStateRegistry: SavedStateRegistry

}
