/*
 * Runs handleProductState each time the owner reaches STARTED and cancels it when the owner drops
 * below STARTED; collect suspends until the lifecycle is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class ProductStateLifecycleCollector(
    private val owner: LifecycleOwner,
    private val target: CarryVideoProductPresenter
) {
    suspend fun collect() {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, target::handleProductState)
    }
}
