package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

/**
 * Suspends until persistTurn has stored the message with status "failed".
 */
private class MessageFailureCoroutine(
    private val repository: ClawChatViewModel,
    private val message: ClawChatMessage
) {
    suspend fun run() {
        repository.persistTurn(message, "failed")
    }
}
