package unnamed

import kotlinx.coroutines.withContext

/** Looks up the message for [chatId], updates it on the IO dispatcher, then refreshes it. */
class ChatMessageLoader(val owner: ChatViewModel, val chatId: String) {

    suspend fun run() {
        // An unknown id ends here with no database write and no refresh.
        val chatMsg = owner.findMessageByLocalId(chatId) ?: return
        withContext(AppDispatchers.io) {
            ConversationStore.db.chat.update(chatMsg)
        }
        // Runs after the IO update has finished.
        owner.refreshMessage(chatId)
    }
}
