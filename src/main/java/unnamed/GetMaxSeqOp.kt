/*
 * Finds the conversation by id through the local store's DAO and returns its maxSeq, or 0 when no
 * row matches.
 */
package unnamed

import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity

/**
 * 获取会话最大 seq 的 suspend lambda，会话不存在时返回 0
 */
class GetMaxSeqOp(private val conversationId: String) : suspend () -> Long {
    override suspend fun invoke(): Long {
        val entity: ClawConversationEntity? = ClawLocalStore.conversationDao().findById(conversationId)
        return entity?.maxSeq ?: 0L
    }
}
