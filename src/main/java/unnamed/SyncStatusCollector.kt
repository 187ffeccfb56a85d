package unnamed

import kotlinx.coroutines.CoroutineScope

class SyncStatusCollector(val viewModel: HomePreFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ModelLoadManager.loadJob?.join()
        // An empty group model list marks the history load as failed.
        if (ModelLoadManager.groupModels.isNotEmpty()) {
            viewModel.historyModel.loadState.value = LoadState2.SUCCESS
        } else {
            viewModel.historyModel.loadState.value = LoadState2.FAILED
        }
    }
}
