/*
 * Watches a Boolean running flow for ClawChatViewModel. On each false-to-true change it rewrites
 * every still-running message with InterruptNoticeMapper, refreshes it, and then hands the ids to
 * AbortedMessagesCoroutine in viewModelScope. previousRunning carries the last value across
 * emissions.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class RunningMessageCollector(
    val previousRunning: Ref.BooleanRef,
    val viewModel: ClawChatViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        val running = value

        // On a false -> true transition, stop every message that is still running
        if (running && !previousRunning.element) {
            // Ids are collected before any update, so the loop works on a fixed list.
            val abortedIds = viewModel.messages.filter { it.running }.map { it.localId }

            if (abortedIds.isNotEmpty()) {
                abortedIds.forEach { id ->
                    viewModel.updateMessage(
                        localId = id,
                        transform = InterruptNoticeMapper(viewModel)
                    )
                    viewModel.refreshConversation(id)
                }

                viewModel.viewModelScope.launch {
                    AbortedMessagesCoroutine(viewModel, abortedIds).run()
                }
            }
        }
        // Stored on every emission, so true then true triggers only once; a false must arrive
        // before the next trigger.
        previousRunning.element = running
    }
}
