package unnamed

import kotlinx.coroutines.CoroutineScope

/** Collects the view model state for the solve result screen. */
class FlowCollectLambda4(private val s: SolveResultFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while collecting; each emitted state goes to FlowCollectorImpl with index 0.
        s.viewModel.state.collect(FlowCollectorImpl(s, 0))
    }
}
