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
