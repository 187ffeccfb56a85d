/*
 * The flag is written only when the lookup finds a conversation. The write matches by the same
 * query string.
 */
package unnamed

/**
 * 按 query 查到会话时，把 flag 以 1/0 写回本地表；查不到则直接返回。
 */
class FlushSuspendLambda(
    private val query: String,
    private val flag: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val conversation = ClawLocalStore.conversationDao().findConversation(query)
        if (conversation != null) {
            ClawLocalStore.conversationDao().updateFlag(query, if (flag) 1 else 0)
        }
    }
}
