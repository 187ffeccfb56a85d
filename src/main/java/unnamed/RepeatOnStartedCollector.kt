/*
 * Runs a StateFlowCollector built for the settings block each time the owner reaches STARTED, and
 * cancels it when the owner drops below that state.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun collector(lifecycleOwner: LifecycleOwner, collectorBlock: ClawSettingsActivity2) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, StateFlowCollector(collectorBlock, null))
}
