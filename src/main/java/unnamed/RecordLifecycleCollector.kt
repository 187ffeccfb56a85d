/*
 * Runs CollectFlowContinuation each time the owner reaches STARTED and cancels it below STARTED;
 * collect suspends until the lifecycle is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class RecordLifecycleCollector(
    private val owner: LifecycleOwner,
    private val model: CarryVideoScriptFragment
) {

    suspend fun collect() {
        owner.lifecycle.repeatOnLifecycle(
            Lifecycle.State.STARTED, CollectFlowContinuation(model)
        )
    }
}
