/*
 * Collects KMicrophone's state flow into a FlowLifecycleCollector while the owner is at least
 * CREATED; repeatOnLifecycle cancels the collection below that state and starts it again on
 * return.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

private class LifecycleRepeatLambda(private val owner: LifecycleOwner, private val action: ViewBindingPage) {
    suspend operator fun invoke() {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
            KMicrophone.INSTANCE.state.collect(FlowLifecycleCollector(owner, action))
        }
    }
}
