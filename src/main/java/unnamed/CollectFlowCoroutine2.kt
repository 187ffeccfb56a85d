package unnamed

class CollectFlowCoroutine2(private val owner: UserAssetListFragment2) {
    suspend fun run() {
        val holder = owner.viewModel.stateHolder
        // This suspends until the flow completes or the coroutine is cancelled.
        holder.flow.collect(FlowDispatcher(21, owner))
    }
}
