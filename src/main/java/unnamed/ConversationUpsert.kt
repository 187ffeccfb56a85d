/*
 * Creates or updates a locally stored conversation. upsert looks the id up through the DAO. A
 * missing row is inserted with createdAt and lastMessageAt both set to timestamp and automation 1.
 * An existing row gets its title updated only when the new title is non-empty, and then a
 * ConversationDaoCallable runs inside a Room transaction on the DAO's database.
 */
package unnamed

import androidx.room.CoroutinesRoom

import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity

class ConversationUpsert {
    val agentId: Long
    val timestamp: Long
    val conversationId: String
    val title: String

    constructor(agentId: Long, timestamp: Long, conversationId: String, title: String) {
        this.agentId = agentId
        this.timestamp = timestamp
        this.conversationId = conversationId
        this.title = title
    }

    suspend fun upsert(): Any? {
        val dao = ClawLocalStore.conversationDao()
        val existing = dao.getConversation(conversationId)
        return if (existing == null) {
            dao.insert(
                ClawConversationEntity().also {
                    it.conversationId = conversationId
                    it.agentId = agentId
                    it.title = title
                    it.lastMessageAt = timestamp
                    it.createdAt = timestamp
                    it.automation = 1
                },
            )
        } else {
            if (title.isNotEmpty()) dao.updateTitle(conversationId, title)
            CoroutinesRoom.execute(dao.db, true, ConversationDaoCallable(1, 3, conversationId, dao))
        }
    }
}
