package unnamed

/** One card of a slides chat that CheckpointSync.execute stores: a user round, a reply or a doc. */
sealed class PersistAction {
    data class User(val message: UserMessage) : PersistAction()

    data class Reply(val reply: unnamed.Reply) : PersistAction()

    /** [sessionId] is the conversation's session, used when the card has none. */
    data class Doc(val card: DocCard, val sessionId: String) : PersistAction()
}
