/*
 * Copies a batch of server conversation beans into the local conversation table for one agent.
 * Each bean is matched to a local row by its conversation id. A missing row is inserted whole. An
 * existing row is merged field by field: some fields go through direct DAO calls and others
 * through separate CoroutinesRoom.execute calls, each run as its own transaction. run is a suspend
 * function, so it must be called from a coroutine.
 */
package unnamed

import androidx.room.CoroutinesRoom
import com.solrodor.kmzs.bean.ClawConversationBean
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity

/**
 * Holds the batch and the agent id. The agent id is set only on newly inserted rows; the merge
 * path never changes a stored row's agentId.
 */
internal class ConversationSyncer(
    private val beans: List<ClawConversationBean>,
    private val agentId: Long
) {

    suspend fun run() {
        for (bean in beans) {
            // A null or blank id skips the bean, because the id is the only key used to find or
            // create the row.
            val conversationId = bean.conversationId?.takeIf { it.isNotBlank() } ?: continue
            val local = ClawLocalStore.instance.conversationDao().findByConversationId(conversationId)
            // Missing or non-positive times fall back: createdAt becomes 0, and lastMessageAt
            // becomes createdAt. For example, createdAt 500 with a null lastMessageAt gives 500
            // for both; createdAt -1 with a null lastMessageAt gives 0 for both.
            val createdTime = bean.createdAt?.takeIf { it > 0 } ?: 0L
            val lastMessageTime = bean.lastMessageAt?.takeIf { it > 0 } ?: createdTime
            if (local == null) {
                ClawLocalStore.instance.conversationDao().insert(
                    ClawConversationEntity().apply {
                        this.conversationId = conversationId
                        this.agentId = this@ConversationSyncer.agentId
                        serverId = bean.id ?: 0L
                        channel = bean.channel
                        title = ClawConversationEntity.normalizeText(bean.title)
                        lastMessageAt = lastMessageTime
                        createdAt = createdTime
                        // Nullable flags are stored as 1 only when true, so null and false both
                        // become 0. The unread count is clamped at 0, and null also becomes 0.
                        running = if (bean.running == true) 1 else 0
                        unreadCount = bean.unreadCount?.coerceAtLeast(0) ?: 0
                        automation = if (bean.automation == true) 1 else 0
                    }
                )
            } else {
                // Existing row: merge the server's fields into it, each in its own Room transaction
                val serverId = bean.id ?: 0L
                // The server id is written only when it is positive, so a missing id never
                // overwrites the stored one.
                if (serverId > 0) {
                    val dao = ClawLocalStore.instance.conversationDao()
                    CoroutinesRoom.execute(dao.db, true, ConversationLongUpdate(dao, serverId, conversationId, 1))
                }
                if (bean.channel?.isNotBlank() == true) {
                    val dao = ClawLocalStore.instance.conversationDao()
                    CoroutinesRoom.execute(
                        dao.db,
                        true,
                        ConversationStringUpdate(dao, bean.channel, conversationId, 2)
                    )
                }
                // The server title fills the row only when the local title is blank; a non-blank
                // local title is kept.
                if ((local.title).isBlank()) {
                    ClawLocalStore.instance.conversationDao().updateTitle(
                        conversationId,
                        ClawConversationEntity.normalizeText(bean.title)
                    )
                }
                // A null running flag leaves the stored value unchanged.
                val running = bean.running
                if (running != null) {
                    ClawLocalStore.instance.conversationDao().updateRunning(
                        conversationId,
                        if (running) 1 else 0
                    )
                }
                // The last-message time only moves forward. With 2000 stored and 1500 incoming,
                // nothing is written.
                if (lastMessageTime > local.lastMessageAt) {
                    val dao = ClawLocalStore.instance.conversationDao()
                    CoroutinesRoom.execute(
                        dao.db,
                        true,
                        ConversationLongUpdate(dao, lastMessageTime, conversationId, 0)
                    )
                }
                // When present, the unread count replaces the stored value even if it is lower. It
                // is clamped so it is never below 0.
                val unreadCount = bean.unreadCount
                if (unreadCount != null) {
                    val dao = ClawLocalStore.instance.conversationDao()
                    CoroutinesRoom.execute(
                        dao.db,
                        true,
                        ConversationIntUpdate(unreadCount.coerceAtLeast(0), 2, conversationId, dao)
                    )
                }
                val automation = bean.automation
                if (automation != null) {
                    val dao = ClawLocalStore.instance.conversationDao()
                    CoroutinesRoom.execute(
                        dao.db,
                        true,
                        ConversationIntUpdate(if (automation) 1 else 0, 3, conversationId, dao)
                    )
                }
            }
        }
    }
}
