/*
 * Loads a session, finds where a given message sits in its chat contents, and emits that index
 * with action code 1009.
 */
package unnamed

/**
 * 协程：先加载，再查找目标消息在列表中的索引，然后发送动作码 1009。
 */
class FindIndexEmitCoroutine(
    private val self: SessionManagerAgent,
    private val targetId: Long,
    private val messageId: Long
) {
    suspend fun run() {
        self.loadSession(targetId)
        // Stays 0 when messageId is 0 or when no entry has that id.
        var index = 0
        if (messageId != 0L) {
            val last = self.getChatContents().lastIndex
            for (i in 0..last) {
                if (self.getChatContents()[i].id == messageId) {
                    index = i
                    break
                }
            }
        }
        self.events.emit(ActionCodeMsg(1009, index))
    }
}
