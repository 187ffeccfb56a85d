package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import com.solrodor.kmzs.repository.db.AppDatabase
import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import com.solrodor.kmzs.repository.db.entity.ChatEntity
import java.util.concurrent.Callable

/**
 * DAO of the chat table (AppDatabase.sessionDao()). Deleting a chat row cascades to its
 * chat_content rows. Rows are read through ChatQueryCallable (flag 1 and above: ChatEntity rows).
 */
class ChatDao(database: AppDatabase) {
    @JvmField
    val database: RoomDatabase = database

    @JvmField
    val db: RoomDatabase = database

    // DaoCallable kind 15.
    @JvmField
    val insertAdapter: EntityInsertionAdapter<ChatEntity> = object : EntityInsertionAdapter<ChatEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `chat` (`id`,`s_id`,`topic`,`request_id`,`time`,`chat_type`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ChatEntity) {
            statement.bindLong(1, entity.id)
            val sessionId = entity.sessionId
            if (sessionId == null) statement.bindNull(2) else statement.bindString(2, sessionId)
            val topic = entity.topic
            if (topic == null) statement.bindNull(3) else statement.bindString(3, topic)
            val requestId = entity.requestId
            if (requestId == null) statement.bindNull(4) else statement.bindString(4, requestId)
            statement.bindLong(5, entity.time)
            statement.bindLong(6, entity.chatType.toLong())
        }
    }

    @JvmField
    val deleteAllStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM chat"
    }

    // Deletes the chat rows of one server session id.
    @JvmField
    val singleKeyStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM chat WHERE s_id = ?"
    }

    suspend fun insert(entity: ChatEntity): Long =
        (CoroutinesRoom.execute(database, true, DaoCallable(15, this, entity)) as Number).toLong()

    /** Adds a chat row for the server session id. */
    suspend fun insert(sessionId: String): Long = insert(ChatEntity().apply { this.sessionId = sessionId })

    suspend fun delete(sessionId: String): Int =
        CoroutinesRoom.execute(database, true, Callable {
            val statement = singleKeyStatement.acquire()
            try {
                statement.bindString(1, sessionId)
                database.beginTransaction()
                try {
                    val count = statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                    count
                } finally {
                    database.endTransaction()
                }
            } finally {
                singleKeyStatement.release(statement)
            }
        })

    /** The chat's chat_content rows whose c_left is chatType. */
    suspend fun getAsks(chatType: Int, chatId: Long): List<ChatContentEntity> =
        DatabaseProvider.chatContentDao().getAsks(chatType, chatId)

    /** The chats of one chat type, newest first. */
    suspend fun queryChats(chatType: Int): List<ChatEntity> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM chat WHERE chat_type = ? ORDER BY time DESC", 1)
        _statement.bindLong(1, chatType.toLong())
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, createCancellationSignal(),
            ChatQueryCallable(this, _statement, 1)) as List<ChatEntity>
    }
}
