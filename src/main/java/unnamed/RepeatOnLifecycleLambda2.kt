/*
 * Collects the holder's UI state with FeishuFlowCollector only while the owner is STARTED,
 * restarting collection after each stop.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun RepeatOnLifecycleLambda2(owner: LifecycleOwner, stateHolder: ClawSettingsActivity2) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        stateHolder.uiState.collect(FeishuFlowCollector(stateHolder))
    }
}
