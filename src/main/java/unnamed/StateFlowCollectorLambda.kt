package unnamed

import kotlinx.coroutines.CoroutineScope

class StateFlowCollectorLambda(
    private val viewModel: SolveResultPage,
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Suspends the caller while collecting, and every emitted value is handed to
        // ProgressCollector(viewModel, 2).
        viewModel.getStateHolder().flowHolder.flow.collect(
            ProgressCollector(viewModel, 2)
        )
    }
}
