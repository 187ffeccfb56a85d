/*
 * Loads one page of a conversation's local messages with two Room reads on the current user's
 * database: the newest limit rows, ordered by created_at and then local_id descending, and the
 * conversation's total row count. hasMore compares the two. For example, limit 20 with 45 stored
 * rows gives 20 messages and hasMore true, and with 15 stored rows gives 15 messages and hasMore
 * false.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import com.solrodor.kmzs.repository.db.entity.ClawMessageEntity

@Suppress("UNCHECKED_CAST")
internal suspend fun ClawLocalStore.loadConversationMessages(
    conversationId: String,
    limit: Int
): LocalHistoryPage {
    val latestDao = UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawMessageDao()
    val latestQuery = RoomSQLiteQuery.acquire(
        "SELECT * FROM claw_message WHERE conversation_id = ? ORDER BY created_at DESC, local_id DESC LIMIT ?",
        2
    )
    latestQuery.bindString(1, conversationId)
    // A limit of 0 returns no rows, and hasMore is then true whenever the conversation has any
    // message.
    latestQuery.bindLong(2, limit.toLong())
    val latestSignal = createCancellationSignal()
    val messages = CoroutinesRoom.execute(
        latestDao.db, false, latestSignal, ClawMessageQuery(latestDao, latestQuery, 4)
    ) as List<ClawMessageEntity>

    val countDao = UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawMessageDao()
    val countQuery = RoomSQLiteQuery.acquire(
        "SELECT COUNT(*) FROM claw_message WHERE conversation_id = ?",
        1
    )
    countQuery.bindString(1, conversationId)
    val countSignal = createCancellationSignal()
    val total = (CoroutinesRoom.execute(
        countDao.db, false, countSignal, ClawMessageQuery(countDao, countQuery, 7)
    ) as Number).toInt()

    // hasMore uses the raw row count, while the returned list is what buildMessages makes of those
    // rows.
    return LocalHistoryPage(messages = messages.buildMessages(), hasMore = total > messages.size)
}
