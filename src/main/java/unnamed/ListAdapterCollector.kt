/*
 * Collects a flow built from PptTaskPoller.snapshotFlow and the given list, passing each emission
 * to a collector that holds the adapter and list.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope

class ListAdapterCollector(
    private val data: List<Any?>,
    private val adapter: RecyclerView.Adapter<*>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        SnapshotListFlow(0, PptTaskPoller.snapshotFlow, data)
            .collect(CollectSuspendLambda(adapter, data))
    }

}
