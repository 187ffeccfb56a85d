package unnamed

import androidx.recyclerview.widget.RecyclerView

class ListAdapterCollector(
    private val data: List<Any?>,
    private val adapter: RecyclerView.Adapter<*>
) : suspend (CoroutineScopeOwner) -> Unit {

    override suspend fun invoke(scope: CoroutineScopeOwner) {
        // CollectSuspendLambda handles each snapshot with this adapter and list.
        SnapshotListFlow(0, PptTaskPoller.snapshotFlow, data)
            .collect(CollectSuspendLambda(adapter, data))
    }

}
