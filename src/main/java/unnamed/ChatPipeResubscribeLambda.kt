/*
 * Keeps a chat sync stream alive: each pass runs chatSyncLambda until it returns, then waits 300
 * ms and ensures lifecycle initialization before subscribing again.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ChatPipeResubscribeLambda(
    private val controller: ScopedJobController,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        while (true) {
            if (!scope.isActive || !controller.running || controller.paused) return
            // coroutineScope waits for every child started inside it, so the loop continues only
            // after the stream has fully ended.
            coroutineScope { chatSyncLambda(controller) }
            // The stream ended on its own: re-subscribe unless the pipe was stopped meanwhile
            if (controller.paused || !controller.running) return
            LogHelper.d("ClawChatPipe", "sse dropped, resubscribe then catch-up on open")
            delay(300)
            AppLifecycleObserver.getInstance().ensureInitialized()
        }
    }
}
