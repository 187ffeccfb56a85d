package unnamed

class RefreshContinuation {
    var host: AskFileDao? = null
    var items: List<ChatMessage>? = null
    var iterator: Iterator<ChatMessage>? = null
    var current: ChatMessage? = null
    var results: MutableList<Any?>? = null
    var result: Any? = null
    var stateBits: Int = 0
    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Stores the result, sets stateBits' top bit, then re-enters loadAgentChatDetails with
        // placeholder arguments.
        this.stateBits = this.stateBits or Int.MIN_VALUE
        return loadAgentChatDetails(null, 0L)
    }
}
