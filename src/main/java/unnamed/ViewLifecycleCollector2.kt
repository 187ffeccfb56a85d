/*
 * Runs `DispatchLambda3` each time the fragment's view reaches STARTED and cancels it when the
 * view stops.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class ViewLifecycleCollector2(
    private val fragment: HomePreFragment
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // `repeatOnLifecycle` suspends until the view lifecycle is destroyed, restarting the block
        // after each stop and start.
        fragment.fragment.viewLifecycleOwner.repeatOnLifecycle(
            state = Lifecycle.State.STARTED,
            block = DispatchLambda3(fragment)
        )
    }
}
