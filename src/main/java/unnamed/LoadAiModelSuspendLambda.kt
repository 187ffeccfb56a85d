/*
 * Copies each generating value from the view model's state into the fragment's currentGenerating
 * on the main dispatcher; collectLatest cancels a pending copy when a newer value arrives.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadAiModel(session: AiPptChatFragment) {
        session.viewModel.state.generating
            .collectLatest { value ->
                withContext(Dispatchers.Main) {
                    session.currentGenerating = value
                }
            }

    }
