package unnamed

class CollectStateCoroutine2(private val owner: VideoToolsListFragment2) {
    suspend fun run() {
        // The cast throws if viewModel18 holds another type.
        val eventsFlow = (owner.viewModel18.value as PageLoadViewModel).eventsFlow
        val collector = FlowDispatcher(18, owner)
        
        eventsFlow.collect(collector)
    }
}
