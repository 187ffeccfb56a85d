package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import com.solrodor.kmzs.repository.db.SyncDatabase
import com.solrodor.kmzs.repository.db.entity.ClawPartEntity
import java.util.concurrent.Callable

/**
 * DAO of the claw_part table (SyncDatabase.clawPartDao()). A part is keyed by (message_id,
 * part_id); the parts of one message are read in sort_index order.
 */
class ClawDatabase(database: SyncDatabase) {
    @JvmField
    val database: RoomDatabase = database

    @JvmField
    val db: RoomDatabase = database

    @JvmField
    val insertAdapter: EntityInsertionAdapter<ClawPartEntity> = object : EntityInsertionAdapter<ClawPartEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `claw_part` (`message_id`,`part_id`,`conversation_id`,`sort_index`,`part_seq`,`type`,`section`,`body_text`,`status`,`phase`,`name_key`,`abstract_name`,`tool_name`,`duration_ms`,`error`,`params_json`,`result_json`,`children_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ClawPartEntity) {
            statement.bindString(1, entity.messageId)
            statement.bindString(2, entity.partId)
            statement.bindString(3, entity.conversationId)
            statement.bindLong(4, entity.sortIndex.toLong())
            statement.bindLong(5, entity.partSeq.toLong())
            statement.bindString(6, entity.type)
            statement.bindString(7, entity.section)
            statement.bindString(8, entity.bodyText)
            statement.bindString(9, entity.status)
            statement.bindString(10, entity.phase)
            statement.bindString(11, entity.nameKey)
            statement.bindString(12, entity.abstractName)
            statement.bindString(13, entity.toolName)
            val durationMs = entity.durationMs
            if (durationMs == null) statement.bindNull(14) else statement.bindLong(14, durationMs)
            statement.bindString(15, entity.error)
            statement.bindString(16, entity.paramsJson)
            statement.bindString(17, entity.resultJson)
            statement.bindString(18, entity.childrenJson)
        }
    }

    // Removes the parts of one message; DatabaseTask kind 7 binds (conversation id, message id).
    @JvmField
    val sharedStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM claw_part WHERE conversation_id = ? AND message_id = ?"
    }

    suspend fun insert(part: ClawPartEntity) {
        CoroutinesRoom.execute(database, true, DaoCallable(19, this, part))
    }

    suspend fun insertAll(parts: List<ClawPartEntity>) {
        CoroutinesRoom.execute(database, true, DaoCallable(20, this, parts))
    }

    suspend fun deleteByMessage(conversationId: String, messageId: String): Int =
        CoroutinesRoom.execute(database, true, DatabaseTask(this, conversationId, messageId)) as Int

    /** Replaces the stored parts of a message with items, in one transaction. */
    suspend fun replaceMessageParts(conversationId: String, messageId: String, items: List<ClawPartEntity>) {
        CoroutinesRoom.execute(database, true, Callable {
            val statement = sharedStatement.acquire()
            try {
                statement.bindString(1, conversationId)
                statement.bindString(2, messageId)
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    insertAdapter.insert(items)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                sharedStatement.release(statement)
            }
        })
    }

    suspend fun getByMessage(messageId: String): List<ClawPartEntity> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM claw_part WHERE message_id = ? ORDER BY sort_index ASC", 1)
        _statement.bindString(1, messageId)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, createCancellationSignal(),
            ClawPartQuery(this, _statement, 0)) as List<ClawPartEntity>
    }
}
