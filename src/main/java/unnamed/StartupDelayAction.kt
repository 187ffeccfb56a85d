/*
 * Waits 1.5 seconds, then asks ChatSyncManager to ensure a stream session. If the coroutine is
 * cancelled during the delay, that call is skipped.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 延迟后确保串流会话
 *
 */
class StartupDelayAction : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(1500L)
        ChatSyncManager.ensureStreamSession()
    }
}
