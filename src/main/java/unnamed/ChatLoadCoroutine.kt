/*
 * Prepares a chat load: clears a ready session with its loading state and send button, ensures a
 * session exists, then resets the models.
 */
package unnamed

import androidx.lifecycle.viewModelScope

import com.solrodor.kmzs.R

class ChatLoadCoroutine(
    private val viewModel: ChatHomeViewModel,
    private val fragment: HomeFragment2,
    private val resetModels: Boolean
) {
    suspend operator fun invoke() {
        val coordinator: ChatSession = viewModel.sessionCoordinator
        if (coordinator.isReady()) {
            coordinator.reset()
            fragment.chatAdapter?.clearLoadingState()
            fragment.updateSendButton()
        }
        // When no session can be ensured, the user only sees a toast and no model reset happens.
        if (!coordinator.ensureSession()) {
            ToastUtil.showResource(R.string.string_newest_chat)
        } else {
            viewModel.resetAndPlayModels(resetModels)
            // Only a reset also emits zero through the mode view model, if one exists.
            if (this.resetModels) {
                fragment.modeViewModel?.let {
                    CoroutineLauncher.launch(it.viewModelScope, block = EmitZeroCoroutine(it))
                }
            }
        }
    }
}
