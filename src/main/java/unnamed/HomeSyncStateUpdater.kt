package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun HomeFragment2.runSyncStateUpdater(state: SessionSyncAction) {
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - lastTriggerTime
        // Acts only while the loading indicator is visible.
        if (binding.syncDataLoading.visibility != View.VISIBLE) return
        // The indicator stays at least 800 ms after lastTriggerTime. For example, after 300 ms
        // have elapsed it waits another 500 ms.
        if (elapsedTime < 800) {
            delay(800 - elapsedTime)
        }
        binding.syncDataLoading.visibility = View.GONE
        if (state.session.items.isEmpty()) {
            binding.emptyBox.visibility = View.VISIBLE
            binding.tvReload.setDebouncedClickListener {
                // Reload re-emits the same state.
                viewLifecycleOwner.lifecycleScope.launch { conversationUpdater.emit(state) }
            }
            binding.chatContent.visibility = View.GONE
            if (!state.showBottomArea) binding.bottomArea.visibility = View.GONE
        } else {
            binding.emptyBox.visibility = View.GONE
            cancelPendingSend()
            binding.chatContent.visibility = View.VISIBLE
            binding.bottomArea.visibility = View.VISIBLE
        }
    }

/** The conversation history the sync rebuilt. */
private val SessionSyncAction.session: FeelingHistory get() = history

/** All messages of the history, over every model's column. */
private val FeelingHistory.items: List<ChatMessage> get() = columns.values.flatten()

/** An answer of the conversation still streams, so the input area stays shown. */
private val SessionSyncAction.showBottomArea: Boolean get() = streaming

private val HomeFragment2.viewLifecycleOwner get() = fragment.viewLifecycleOwner

/** The home chat's event flow, which HomeChatEventCollector handles (SessionSyncAction included). */
private val HomeFragment2.conversationUpdater get() = homeChatViewModel.eventFlow
