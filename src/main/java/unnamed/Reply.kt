package unnamed

/**
 * 回复条目
 */
data class Reply(
    //回复ID
    override val id: String,
    //localId
    override val localId: Long = 0L,
    //消息id
    override val messageId: String = "",
    //会话id
    val sessionId:String,
    //时间
    val time:Long,
    //回复内容
    val text:String = "",
    //请求id
    override val requestId: String = "",
    override val syncSeq: Long = 0L,
    val done: Boolean = false,//是否已回答完毕
    val failed: Boolean = false,  // 回复失败
    //思考描述
    val thinking:String = "",
    //网络错误
    val networkError: Boolean = false,
    //错误文本
    val errorText: String = "",
    //最后一个事件Id
    val lastEventId: Long = 0L,
    // A scene reply (type codes 5, 6, 8, 9) counts as answered even without text.
    val isScene: Boolean = false,
) : CardBase() {
    /**
     * Whitespace-only text or thinking counts as empty. A reply with neither is a placeholder
     * until it is marked done or failed.
     */
    fun hasContent() : Boolean {
        return text.isNotBlank() || thinking.isNotBlank()
    }
    /** The reply's id, as the slides chat looks replies up. */
    val replyId: String get() = id
    //占位消息
    val isPlaceholder: Boolean
        get() = !done && !failed && text.isBlank() && thinking.isBlank()
}
