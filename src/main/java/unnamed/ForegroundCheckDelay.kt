/*
 * Waits one second, then launches a server sync for the foreground conversation if it is
 * recoverable, not sending and online.
 */
package unnamed

import kotlinx.coroutines.delay

/**
 * 延迟 1 秒后检查前台会话状态，满足条件且网络可用时启动同步
 */
suspend fun CacheManager.foregroundCheckDelay() {
    delay(1000L)
    val state = foreground()
    if (state.isRecoverable() && !state.sending) {
        if (networkMonitor.isAvailable()) {
            CoroutineLauncher.launch(scope, null, null, { syncFromServer(state.conversationKey) }, 3)
        }
    }
}
