/*
 * Runs FlowCollectLambda whenever the owner fragment's view lifecycle is at least STARTED,
 * cancelling it below that state.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class ViewStateCollector(private val owner: HostFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.fragment().viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, FlowCollectLambda(owner))
    }
}
