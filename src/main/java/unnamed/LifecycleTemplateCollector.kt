/*
 * Collects the view model's agent state only while the owner is at least STARTED, restarting on
 * each return to STARTED, and passes each Loaded state to onAgentReady; collectLatest cancels a
 * still-running handler when newer state arrives.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest

class LifecycleTemplateCollector(
    private val owner: LifecycleOwner,
    private val viewModel: ClawSettingsActivity2
) {
    suspend fun collect() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.agentState.collectLatest { state ->
                when (state) {
                    is AgentSettingsViewModel.AgentUiState.Loaded ->
                        viewModel.onAgentReady(state)
                    else -> Unit
                }
            }
        }
    }
}
