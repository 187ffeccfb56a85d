package unnamed

/**
 * Posted when an opened conversation's history was rebuilt from storage: the home chat shows it
 * (streaming tells whether an answer of it still streams).
 */
class SessionSyncAction(
    val history: FeelingHistory,
    val sessionId: String,
    val streaming: Boolean,
) : AbstractChatAction()
