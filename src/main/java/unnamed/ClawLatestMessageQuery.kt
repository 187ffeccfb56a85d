/*
 * Looks up the message_id of the newest streaming agent message with a non-empty id in one
 * conversation, in the current user's database. Ties on created_at fall back to seq and then
 * local_id. It runs through Room's coroutine executor outside a transaction, with a cancellation
 * signal.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal

class ClawLatestMessageQuery(
    private val conversationId: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val dao = UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawMessageDao()
        val query = RoomSQLiteQuery.acquire(
            "SELECT message_id FROM claw_message WHERE conversation_id = ? AND sender_type = 'agent' AND message_id != '' AND streaming = 1 ORDER BY created_at DESC, seq DESC, local_id DESC LIMIT 1",
            1
        )
        // Binds the conversation id to the query's only placeholder.
        query.bindString(1, conversationId)
        val signal = createCancellationSignal()
        return CoroutinesRoom.execute(dao.db, false, signal, ClawMessageQuery(dao, query, 8))
    }
}
