/*
 * Refreshes the whole adapter each time any of the given flows emits, but only while the owner is
 * at least started.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

suspend fun LifecycleOwner.refreshAdapterWhileStarted(
    flows: List<Flow<*>>,
    adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>
) {
    // Collectors are cancelled below STARTED and relaunched when it returns.
    repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED) {
        flows.forEach { flow ->
            launch { flow.collect { adapter.notifyDataSetChanged() } }
        }
    }
}
