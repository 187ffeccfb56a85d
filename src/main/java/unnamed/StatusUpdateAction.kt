/*
 * Waits for any running model load, then starts a fresh load without awaiting it. It sets the load
 * state from whatever group models are cached at that moment.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class StatusUpdateAction(
    private val viewModel: ChatHomeViewModel
) {
    suspend fun run() {
            ModelLoadManager.loadJob?.join()
            viewModel.viewModelScope.launch {
                viewModel.loadModels(false)
            }
            viewModel.loadState.value = if (ModelLoadManager.groupModels.isNotEmpty()) LoadState2.SUCCESS else LoadState2.FAILED
        }
}
