package unnamed

import com.solrodor.kmzs.bean.ClawSsePayload

internal class PayloadDispatchTask(
    private val payload: ClawSsePayload
) {

    /**
     * Shared lock serializes dispatches; finally releases it even when dispatch throws.
     */
    suspend fun run() {
        val mutex = ChatSyncManager.mutex
        mutex.lock()
        try {
            ChatSyncManager.instance.dispatch(payload)
        } finally {
            mutex.unlock()
        }
    }
}

/** Hands one stream payload to the chat screens listening on the manager's events. */
private suspend fun ChatSyncManager.dispatch(payload: ClawSsePayload) = emitEvent(SseEvent3(payload))
