package unnamed

/**
 * Forwards each uiState value of the host's view model to an OutlineCollector.
 */
internal class StateCollectJob(private val host: StateHost) {
    // Collects for as long as the coroutine lives; the flow never completes.
    suspend fun run(): Nothing {
        host.viewModel().uiState.flow.collect(OutlineCollector(host, 1))
    }
}
