/*
 * Reads the model_ref of the newest user message in a conversation from the current user's
 * database. Rows are ordered by created_at, then seq, then local_id. It returns null when no row
 * is found or the value is blank.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal

class LatestModelRefQuery(
    private val conversationId: String
) {

    suspend fun run(): String? {
        val dao = UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawMessageDao()
        val statement = RoomSQLiteQuery
            .acquire(
                "SELECT model_ref FROM claw_message WHERE conversation_id = ? AND sender_type = 'user' ORDER BY created_at DESC, seq DESC, local_id DESC LIMIT 1",
                1
            )
        statement.bindString(1, this.conversationId)
        val cancellation = createCancellationSignal()
        val query = ClawMessageQuery(dao, statement, 6)
        val modelRef = CoroutinesRoom.execute(dao.db, false, cancellation, query)
        // An empty or whitespace-only model_ref is treated the same as a missing row.
        val modelRefStr = modelRef as String?
        return if (modelRefStr == null || modelRefStr.isBlank()) null else modelRefStr
    }

}
