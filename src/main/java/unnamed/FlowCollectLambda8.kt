/*
 * Feeds historyState values from the fragment's history view model to FlowCollectorTask.
 */
package unnamed

class FlowCollectLambda8(
    private val owner: HistoryFragment,
) {
    suspend fun run() {
        owner.getHistoryViewModel().historyState.collect(FlowCollectorTask(owner, 1))
    }
}
