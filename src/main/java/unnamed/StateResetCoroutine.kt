/*
 * Cancels the active bind batch, if any, and in every case resets the ChannelBindManager flags,
 * setting WeChat idle and Feishu unavailable.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

suspend fun StateResetCoroutine() {
    try {
        coroutineScope {
            ChannelBindManager.activeBatch?.cancel()
        }
    } finally {
        with(ChannelBindManager) {
            isInitialized = false
            isAttached = true
            stateFlowFlag.value = true
            updateState(Platform.WECHAT, ChannelUiState.Idle)
            updateState(Platform.FEISHU, ChannelUiState.Unavailable)
        }
    }
}
