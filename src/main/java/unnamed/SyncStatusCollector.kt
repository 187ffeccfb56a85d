package unnamed

class SyncStatusCollector(val viewModel: HomePreFragment) : suspend (ZH) -> Unit {
    override suspend fun invoke(scope: ZH) {
        ModelLoadManager.loadJob?.c()
        // An empty group model list marks the history load as failed.
        if (ModelLoadManager.groupModels.isNotEmpty()) {
            viewModel.historyModel.loadState.value = LoadState2.SUCCESS
        } else {
            viewModel.historyModel.loadState.value = LoadState2.FAILED
        }
    }
}
