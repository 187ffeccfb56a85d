/*
 * Suspends and feeds every value of the owner's view-model uiState flow into a
 * MemoryDialogCollector built with the owner and 2.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FlowCollectLambda3(private val owner: ClawProfileSheet) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.viewModel.uiState.flow.collect(MemoryDialogCollector(owner, 2))
    }

}
