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
