package unnamed

/**
 * Collects the view model's state flow of [owner] with an [OutlineCollector]; the collection never ends.
 */
class StateCollectorLambda(private val owner: AudioPlayFragment) {
    suspend operator fun invoke() {
        // This returns only on cancellation; launch it in a lifecycle-bound scope.
        owner.viewModel3.uiState.flow.collect(OutlineCollector(owner, 0))
    }
}
