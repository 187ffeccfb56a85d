/*
 * Suspends while it collects the chat view model's events into a state collector.
 */
package unnamed

class ObserveStateLambda(private val owner: HomeFragment2) {
    suspend fun invoke() {
        owner.chatViewModel.eventChannel.collect(ViewStateCollector2(owner, 0))
    }
}
