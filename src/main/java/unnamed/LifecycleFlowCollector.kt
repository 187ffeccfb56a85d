/*
 * While the owner is at least STARTED, runs collectors in parallel for messages, message count,
 * input readiness, TTS playback and sync events.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

/**
 * [repeatOnLifecycle] 托管 StateFlow 收集；生命周期退出时自动取消。
 */
internal suspend fun ChatFragment.launchChatCollection(owner: LifecycleOwner) {
    // repeatOnLifecycle only returns once the owner is destroyed, so the caller stays suspended
    // until then.
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { chatViewModel.messages.collect { list -> onMessagesChanged(list) } }
        launch { chatViewModel.messageCount.collect { onMessageCountChanged(it) } }
        launch { chatViewModel.isReady.collect { value -> binding.etInput.isEnabled = value } }
        launch { OpenClawWebSocketClient.ttsPlaying.collect { updateStopTtsBtn(it) } }
        launch { ChatSyncManager.events.collect { handleEvent(it) } }
    }
}
