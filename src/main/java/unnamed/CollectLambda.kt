package unnamed

class CollectLambda(private val viewModel: ProfileViewModel) :
    suspend (LaunchScope) -> Unit {

    override suspend fun invoke(scope: LaunchScope) {
        // Collects quota events, dispatching each to the view model with kind 11.
        QuotaManager.quotaFlow.collect(
            FlowDispatcher(
                kind = 11,
                target = viewModel,
            ),
        )
    }

}
