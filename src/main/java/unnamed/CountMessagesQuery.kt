/*
 * Reports whether a conversation has stored messages. It binds the id into a COUNT query and runs
 * it through Room's coroutine executor with a cancellation signal. Any count above zero gives
 * true.
 */
package unnamed

import android.os.CancellationSignal

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal

internal suspend fun hasMessages(conversationId: String): Boolean {
    val dao = ClawLocalStore.instance.messageDao()
    val sql = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM claw_message WHERE conversation_id = ?", 1)
    sql.bindString(1, conversationId)
    val signal: CancellationSignal? = createCancellationSignal()
    return (CoroutinesRoom.execute(dao.db, false, signal, ClawMessageQuery(dao, sql, 7)) as Number).toInt() > 0
}
