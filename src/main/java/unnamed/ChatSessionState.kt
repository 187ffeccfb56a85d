package unnamed

/**
 * Chat session state shared across the app.
 */
object ChatSessionState {
    /**
     * Set once the splash has started its work.
     */
    @Volatile
    var ready: Boolean = false

    /**
     * Uid of the user the kept chat session belongs to; empty when none is kept.
     */
    @Volatile
    var ownerUid: String = ""

    /**
     * Key of the kept chat session; null when none is kept.
     */
    @Volatile
    var sessionKey: String? = null

    /**
     * The kept chat session itself; cleared with the key when another user logs in.
     */
    @Volatile
    var sessionData: Any? = null

    /**
     * Session id and title the next chat opens with; null and "" start a new chat.
     */
    @Volatile
    var lastSessionId: String? = null

    @Volatile
    var lastTitle: String = ""

    /**
     * Answers that were still being generated when a chat was left; resumed when that
     * conversation opens again, then cleared.
     */
    @Volatile
    var pendingChat: PendingRequest? = null

    /**
     * The model whose answer the multi-model rating picked; its box and detail page show the top
     * seal. Null while no answer has been picked.
     */
    @Volatile
    var selectedModel: com.solrodor.kmzs.bean.AiModelBean? = null

    /**
     * One-shot: the next seal shown plays the full drop-and-fly animation. Whoever plays it clears
     * it, so later binds show the small in-place seal.
     */
    @Volatile
    var pendingSealAnim: Boolean = false
}
