package unnamed

import kotlinx.coroutines.CoroutineScope

class StateFlowCollectorLambda(
    private val page: SolveResultPage,
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Suspends the caller while collecting, and every emitted value is handed to
        // ProgressCollector(page, 2).
        page.getStateHolder().flowHolder.flow.collect(
            ProgressCollector(page, 2)
        )
    }
}
