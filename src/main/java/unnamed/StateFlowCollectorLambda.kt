package unnamed

class StateFlowCollectorLambda(
    private val viewModel: ProductViewModel,
) {
    suspend fun invoke(scope: CoroutineScopeOwner) {
        // Suspends the caller while collecting, and every emitted value is handed to
        // ProgressCollector(viewModel, 2).
        viewModel.getStateHolder().flowHolder.flow.collect(
            ProgressCollector(viewModel, 2)
        )
    }
}
