/*
 * Runs ReadStateCollector for the fragment each time the owner reaches STARTED, and cancels it
 * whenever the owner drops below STARTED.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class LifecycleCollectLambda(
    val owner: LifecycleOwner,
    val collector: ClawAutomationFragment
) {
    suspend fun execute() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) { ReadStateCollector(collector)(this) }
    }
}
