/*
 * Calls ChatViewModel4.netStatusFlow each time owner reaches STARTED; collect suspends until owner
 * is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class LifecycleRepeatCollector(
    val owner: LifecycleOwner,
    val flow: ChatViewModel4
) {
    suspend fun collect() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.netStatusFlow()
        }
    }
}
