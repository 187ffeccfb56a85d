/*
 * Runs one suspend check for a single message. refreshMessage comes before findMessageByLocalId so
 * the file checks see current data, and sending is handed to SendMessageLambda in viewModelScope.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.ClawChatMessage
import java.util.UUID

/**
 * 刷新指定消息；若它的文件都已就绪、且其后同组的助手回复已结束，则更新该回复并重新发送消息。
 */
internal class MarkMessageTerminal(
    private val viewModel: ClawChatViewModel,
    private val messageId: String
) {

    suspend operator fun invoke() {
        this.viewModel.refreshMessage(this.messageId)
        val message = this.viewModel.findMessageByLocalId(this.messageId)
        if (message != null) {
            val files = message.files
            // A message with no files passes, since all is true on an empty list.
            if (!files.all { it.status == 1 }) {
                return
            }
            val messages = this.viewModel.messages
            val index = messages.indexOfFirst { it.localId == this.messageId }
            // Only messages after the user's own entry are searched; if that entry is not in
            // messages (index -1), there is no reply.
            val reply = if (index >= 0) {
                messages.drop(index + 1)
                    .firstOrNull { it.groupId == message.groupId && it.role == ClawChatMessage.Role.ASSISTANT }
            } else {
                null
            }
            if (reply != null && reply.terminal) {
                // The cast fails unless sessionState holds a UiState5.
                val selectedModel = (viewModel.sessionState.value as UiState5).selectedModel
                viewModel.updateMessage(reply.localId, transform = MessageClearer)
                // An existing clientMessageId is reused; otherwise a fresh "cmsg_"-prefixed random
                // UUID becomes the tracking id.
                val trackingId = message.clientMessageId ?: ("cmsg_" + UUID.randomUUID())
                CoroutineLauncher.launch(
                    this.viewModel.viewModelScope,
                    block = SendMessageLambda(this.viewModel, message, reply, trackingId, selectedModel, null)
                )
            }
        }
    }
}
