package unnamed

class CollectFlowCoroutine2(private val owner: UserAssetListFragment2) {
    suspend fun run() {
        val holder = owner.listViewModel
        // This suspends until the flow completes or the coroutine is cancelled.
        holder.flow.collect(FlowDispatcher(21, owner))
    }
}

/** The asset list state (loading, empty, failed or the listed items) that the list page shows. */
private val AssetListViewModel.flow get() = uiStateFlow
