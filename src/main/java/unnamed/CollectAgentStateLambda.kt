package unnamed

import kotlinx.coroutines.CoroutineScope

internal class CollectAgentStateLambda(
    private val owner: ClawSettingsActivity2
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Each quota the page binds goes to a DialogStateCollector of kind 2; scope is not read.
        owner.viewModel.quotaHolder.flow.collect(DialogStateCollector(owner, 2))
    }
}
