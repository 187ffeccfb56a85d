/*
 * Saves a session title through the sender store's persister; event must be
 * PersistOperation.UpdateTitle, or the cast throws.
 */
package unnamed

/**
 * 持久化会话标题
 */
class SessionTitleUpdater(
    private val chatSender: ChatSender,
    private val event: PersistOperation,
) {
    suspend fun run() {
        val store = chatSender.sessionStore
        val update = event as PersistOperation.UpdateTitle
        store.persister.updateSessionTitle(update.sessionId, update.title)
    }
}
