package unnamed

import kotlinx.coroutines.withContext

/** Looks up the message for [chatId], saves it to the database on the IO dispatcher, then refreshes it. */
class ChatMessageLoader(val owner: ClawChatViewModel, val chatId: String) {

    suspend fun loadConversation() {
        // An unknown id ends here with no database write and no refresh.
        val chatMsg = owner.findMessageByLocalId(chatId) ?: return
        withContext(AppDispatchers.io) {
            owner.persistTurn(chatMsg, reason = "interrupted")
        }
        // Runs after the IO update has finished.
        owner.refreshMessage(chatId)
    }
}
