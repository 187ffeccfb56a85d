package unnamed

/**
 * 一条回复已追加的事件
 */
data class ReplyAppended(val item: Reply) : ActionSink()
