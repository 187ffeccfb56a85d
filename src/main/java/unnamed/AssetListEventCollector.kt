/*
 * Suspends while collecting FlowSource events, passing each one to a FlowDispatcher bound to this
 * view model.
 */
package unnamed

internal suspend fun AssetListViewModel.collectFlow() {
    FlowSource.events.flow.collect(FlowDispatcher(22, this))
}
