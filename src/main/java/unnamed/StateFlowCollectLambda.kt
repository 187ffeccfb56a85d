/*
 * Collects owner.viewModel.stateFlow into a StateCollector built from the owner and 0, suspending
 * while collection runs.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class StateFlowCollectLambda(private val owner: UiStateOwner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.viewModel.stateFlow.collect(StateCollector(owner, 0))
    }
}
