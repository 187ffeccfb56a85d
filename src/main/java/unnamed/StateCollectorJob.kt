/*
 * Feeds each load state into a CacheTask until collection stops.
 */
package unnamed

internal class StateCollectorJob(
    private val host: HomePreFragment
) {
    suspend fun execute() {
        host.historyModel.loadStateFlow.collect(CacheTask(host, 1))
    }
}
