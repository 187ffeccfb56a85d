/*
 * Suspend block that upserts the local record for one conversation. It inserts a new entity when
 * none exists; otherwise it fills in a missing server id or channel without overwriting values
 * already set, and always refreshes the title. It returns the insert or title-update result.
 */
package unnamed

import androidx.room.CoroutinesRoom
import com.solrodor.kmzs.bean.ClawConversationBean
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity

class ClawConversationSync(
    val conversationId: String,
    val bean: ClawConversationBean,
    val title: String,
    val agentId: Long,
    val createdAt: Long,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val dao = ClawLocalStore.conversationDao()
        val existing = dao.getByConversationId(conversationId)
        if (existing == null) {
            val entity = ClawConversationEntity()
            entity.conversationId = conversationId
            entity.agentId = agentId
            // A missing server id is stored as 0, which the update branch below treats as not yet
            // known.
            entity.serverId = bean.id ?: 0L
            entity.channel = bean.channel
            entity.title = title.truncate()
            entity.lastMessageAt = createdAt
            entity.createdAt = createdAt
            return dao.insert(entity)
        } else {
            val serverId = bean.id ?: 0L
            // For example, bean.id = 42 with existing.serverId = 0 writes 42, while a null bean.id
            // becomes 0 and writes nothing.
            if (serverId > 0 && existing.serverId <= 0) {
                // Stores the server id inside a Room transaction
                CoroutinesRoom.execute(dao.db, true, LongArgDaoCallable(dao, serverId, conversationId, 1))
            }
            val channel = bean.channel
            if (!channel.isNullOrBlank() && existing.channel.isNullOrBlank()) {
                // Stores the channel inside a Room transaction
                CoroutinesRoom.execute(dao.db, true, StringArgDaoCallable(dao, channel, conversationId, 2))
            }
            return dao.updateTitle(conversationId, title.truncate())
        }
    }
}
