/*
 * Loads the model groups, then sets the load state to SUCCESS if any groups exist and to FAILED
 * otherwise.
 */
package unnamed

class StatusRefreshLambda(val viewModel: ChatHomeViewModel) {
    
    suspend fun run() {
        ModelLoadManager.loadModelGroup();
        val isLoaded = ModelLoadManager.groupModels.isNotEmpty();
        viewModel.loadState.value = if (isLoaded) LoadState2.SUCCESS else LoadState2.FAILED;
    }
}
