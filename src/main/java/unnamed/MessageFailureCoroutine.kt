/*
 * Marks a chat message's turn as failed by persisting it through the view model.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

private class MessageFailureCoroutine(
    private val viewModel: ClawChatViewModel,
    private val message: ClawChatMessage
) {
    suspend fun run() {
        viewModel.persistTurn(message, "failed")
    }
}
