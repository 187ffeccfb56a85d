/*
 * Holds a queued message's id, priority, sender and listener, and a cancel flag that other threads
 * can read.
 */
package unnamed

class PendingMessage(
    val sender: MessageTask?,
    val priority: Int,                      // 优先级
    paramMessageId: String
) {
    val messageId: String = paramMessageId  // 对应的消息ID
    var listener: MessageTask? = null
    @Volatile var cancelled = false // 标记此条消息是否被取消
}
