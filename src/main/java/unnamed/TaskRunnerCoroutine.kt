/*
 * Collects the history event channel with a FlowCollectorTask until collection ends.
 */
package unnamed

suspend fun taskRunnerCoroutine(owner: HistoryFragment) {
    owner.historyViewModel.eventChannel.collect(FlowCollectorTask(owner, 0))
}
