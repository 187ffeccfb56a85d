package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import com.solrodor.kmzs.repository.db.SyncDatabase
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import java.util.concurrent.Callable

/**
 * DAO of the session table (per-user SyncDatabase). Rows are read through SessionQueryCallable,
 * which maps the columns by position, so every SELECT here returns the table's columns in order.
 */
class SessionDao(database: SyncDatabase) {
    @JvmField
    val database: RoomDatabase = database

    @JvmField
    val db: RoomDatabase = database

    // Upsert: a row with the same id is replaced.
    @JvmField
    val insertAdapter: EntityInsertionAdapter<SessionEntity> = object : EntityInsertionAdapter<SessionEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `session` (`id`,`title`,`business_code`,`current_round`,`agent_id`,`server_sync_seq`,`summary_json`,`deleted`,`list_visible`,`create_time`,`update_time`,`dialog_cursor`,`dialog_loaded`,`last_preview`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: SessionEntity) {
            bindSession(statement, entity)
        }
    }

    private fun bindSession(statement: SupportSQLiteStatement, entity: SessionEntity) {
        statement.bindString(1, entity.id)
        statement.bindString(2, entity.title)
        statement.bindString(3, entity.businessCode)
        statement.bindLong(4, entity.currentRound.toLong())
        val agentId = entity.agentId
        if (agentId == null) statement.bindNull(5) else statement.bindString(5, agentId)
        statement.bindLong(6, entity.serverSyncSeq)
        statement.bindString(7, entity.summaryJson)
        statement.bindLong(8, entity.deleted.toLong())
        statement.bindLong(9, entity.listVisible.toLong())
        statement.bindLong(10, entity.createTime)
        statement.bindLong(11, entity.updateTime)
        statement.bindString(12, entity.dialogCursor)
        statement.bindLong(13, entity.dialogLoaded.toLong())
        statement.bindString(14, entity.lastPreview)
    }

    // Plain insert for ChatDaoQueries.upsertSession: an existing id gives -1 and the row stays.
    @JvmField
    val insertIgnoreAdapter: EntityInsertionAdapter<SessionEntity> = object : EntityInsertionAdapter<SessionEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR IGNORE INTO `session` (`id`,`title`,`business_code`,`current_round`,`agent_id`,`server_sync_seq`,`summary_json`,`deleted`,`list_visible`,`create_time`,`update_time`,`dialog_cursor`,`dialog_loaded`,`last_preview`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: SessionEntity) {
            bindSession(statement, entity)
        }
    }

    @JvmField
    val updateAdapter: EntityDeletionOrUpdateAdapter<SessionEntity> = object : EntityDeletionOrUpdateAdapter<SessionEntity>(database) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `session` SET `id` = ?,`title` = ?,`business_code` = ?,`current_round` = ?,`agent_id` = ?,`server_sync_seq` = ?,`summary_json` = ?,`deleted` = ?,`list_visible` = ?,`create_time` = ?,`update_time` = ?,`dialog_cursor` = ?,`dialog_loaded` = ?,`last_preview` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: SessionEntity) {
            bindSession(statement, entity)
            statement.bindString(15, entity.id)
        }
    }

    // Deletes one session by id; its message rows go with it (ON DELETE CASCADE). DaoCallable's
    // default kind binds the id to it.
    @JvmField
    val singleKeyStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM session WHERE id = ?"
    }

    suspend fun getSession(id: String): SessionEntity? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM session WHERE id = ? LIMIT 1", 1)
        _statement.bindString(1, id)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(),
            SessionQueryCallable(this, _statement, 0)) as SessionEntity?
    }

    suspend fun findSession(id: String): SessionEntity? = getSession(id)

    suspend fun findById(id: String): SessionEntity? = getSession(id)

    suspend fun upsertSession(entity: SessionEntity): Long =
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                val rowId = insertAdapter.insertAndReturnId(entity)
                database.setTransactionSuccessful()
                rowId
            } finally {
                database.endTransaction()
            }
        })

    suspend fun insert(entity: SessionEntity): Long =
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                val rowId = insertIgnoreAdapter.insertAndReturnId(entity)
                database.setTransactionSuccessful()
                rowId
            } finally {
                database.endTransaction()
            }
        })

    suspend fun update(entity: SessionEntity): Int =
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                val count = updateAdapter.handle(entity)
                database.setTransactionSuccessful()
                count
            } finally {
                database.endTransaction()
            }
        })

    suspend fun deleteSession(id: String): Int =
        CoroutinesRoom.execute(database, true, DaoCallable(24, this, id)) as Int

    suspend fun updateLocalSeq(sessionId: String, seq: Int): Int =
        update("UPDATE session SET current_round = ? WHERE id = ?", seq.toLong(), sessionId)

    suspend fun updateTitle(title: String, sessionId: String): Int =
        update("UPDATE session SET title = ? WHERE id = ?", title, sessionId)

    suspend fun updateDialogCursor(cursor: String, sessionId: String): Int =
        update("UPDATE session SET dialog_cursor = ? WHERE id = ?", cursor, sessionId)

    suspend fun updateLastPreview(preview: String, sessionId: String): Int =
        update("UPDATE session SET last_preview = ? WHERE id = ?", preview, sessionId)

    // Runs one UPDATE in a transaction; a Long value binds as an integer, anything else as text.
    private suspend fun update(sql: String, value: Any, sessionId: String): Int =
        CoroutinesRoom.execute(database, true, Callable {
            val statement = database.compileStatement(sql)
            if (value is Long) statement.bindLong(1, value) else statement.bindString(1, value.toString())
            statement.bindString(2, sessionId)
            database.beginTransaction()
            try {
                val count = statement.executeUpdateDelete()
                database.setTransactionSuccessful()
                count
            } finally {
                database.endTransaction()
                statement.close()
            }
        })
}
