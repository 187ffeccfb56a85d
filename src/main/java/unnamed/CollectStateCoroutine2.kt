/*
 * Forwards every event from the fragment's page-load view model to a FlowDispatcher built with 18.
 */
package unnamed

class CollectStateCoroutine2(private val owner: VideoToolsListFragment2) {
    suspend fun run() {
        val eventsFlow = owner.pageLoadViewModel.events
        val collector = FlowDispatcher(18, owner)
        
        eventsFlow.collect(collector)
    }
}
