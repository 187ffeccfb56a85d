/*
 * Loads the current user's pending claw attachments for one conversation, ordered by attachment
 * id, from that user's database through Room's coroutine query runner, then keeps only the
 * outbound ones.
 */
package unnamed

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.solrodor.kmzs.repository.db.entity.ClawAttachmentEntity
import androidx.room.util.createCancellationSignal

suspend fun `-listMessageIdsOp`(conversationId: String): List<ClawAttachmentEntity> {
    val uid = UserDbManager.currentUid()
    val dao = UserDbManager.getUserDatabase(uid).clawAttachmentDao()
    val query = RoomSQLiteQuery.acquire(
        "SELECT * FROM claw_attachment WHERE conversation_id = ? AND status = ? ORDER BY attachment_id ASC",
        2
    )
    // Argument indexes start at 1 and match the two placeholders declared in acquire.
    query.bindString(1, conversationId)
    query.bindString(2, "pending")
    val signal: CancellationSignal? = createCancellationSignal()
    // Passing false runs the query outside a transaction; the signal lets cancelling the coroutine
    // also cancel the running query.
    @Suppress("UNCHECKED_CAST")
    val attachments = CoroutinesRoom.execute(
        dao.db as RoomDatabase, false, signal, AttachmentQueryCallable(dao, query, 1)
    ) as Iterable<ClawAttachmentEntity>
    // Only attachments sent by the user are still waiting to go out
    return attachments.filter { "outbound".equals(it.direction, ignoreCase = true) }
}
