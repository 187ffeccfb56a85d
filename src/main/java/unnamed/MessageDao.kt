/*
 * Reads and writes the message table of a Room database, each call going through
 * CoroutinesRoom.execute with a flag that marks a read (false) or a write (true). Queries acquire
 * a RoomSQLiteQuery, bind arguments in the order of the ? marks, and either hand it to
 * RoomQueryCallable with a number choosing how rows become a result, or read the cursor inline and
 * release the query in finally. Updates and deletes borrow a shared MessageStatement, bind it, run
 * it in a transaction and give it back. upsertSyncedMessage chains findByMessageId, insertMessage
 * and the full-row updateMessage, so a server row replaces the local row of the same key.
 */
package unnamed

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.solrodor.kmzs.repository.db.SyncDatabase
import com.solrodor.kmzs.repository.db.entity.MessageEntity
import androidx.room.util.createCancellationSignal
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import java.util.concurrent.Callable

/**
 * The constructor's SyncDatabase backs every field, so all statements and queries here run on that
 * one database.
 */
class MessageDao(database: SyncDatabase) {
    @JvmField
    val database: RoomDatabase = database

    /**
     * The same instance as database, kept under a second name.
     */
    @JvmField
    val db: RoomDatabase = database

    @JvmField
    val insertAdapter: MessageInsertAdapter =
            MessageInsertAdapter(this, database, 8)

    /**
     * Backs the full-row updateMessage, which binds 19 arguments to it.
     */
    val sharedStatement3: MessageStatement = MessageStatement(database, 3)

    val sharedStatement4: MessageStatement = MessageStatement(database, 4)

    val sharedStatement5: MessageStatement = MessageStatement(database, 5)

    val sharedStatement6: MessageStatement = MessageStatement(database, 6)

    val sharedStatement7: MessageStatement = MessageStatement(database, 7)

    val sharedStatement8: MessageStatement = MessageStatement(database, 8)

    val sharedStatement9: MessageStatement = MessageStatement(database, 9)

    val sharedStatement10: MessageStatement = MessageStatement(database, 10)

    // Kind 0 soft-deletes a session's messages; DaoCallable kind 22 binds the session id to it.
    @JvmField
    val singleKeyStatement: MessageStatement = MessageStatement(database, 0)

    /**
     * Backs deleteBySession, which binds only the session id.
     */
    val sharedStatement1: MessageStatement = MessageStatement(database, 1)

    /**
     * Backs deleteMessageRow, which binds the session id, then the message id.
     */
    val sharedStatement2: MessageStatement = MessageStatement(database, 2)

    /**
     * Runs as a write; the cast to Long throws if DaoCallable kind 21 yields anything else.
     */
    suspend fun insertMessage(entity: MessageEntity): Long = CoroutinesRoom.execute(database, true,
            DaoCallable(21, this, entity)) as Long

    suspend fun listBySession(sessionId: String): List<MessageEntity> {
        // Only live rows (deleted 0) of the session. Rows with sync_seq 0 sort after all the
        // others, then by sync_seq, then by id: rows (id 5, seq 0), (id 2, seq 7) and (id 3, seq
        // 4) come back as ids 3, 2, 5.
        val sql: String = "SELECT * FROM message WHERE session_id = ? AND deleted = 0 ORDER BY (CASE WHEN sync_seq = 0 THEN 1 ELSE 0 END) ASC, sync_seq ASC, id ASC"

        // The 1 is the count of ? marks, and every one of them must be bound before the query
        // runs.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1)
        _statement.bindString(1, sessionId)
        // Lets Room cancel the running query when the calling coroutine is cancelled.
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, _cancellationSignal, RoomQueryCallable(this, _statement, 3)) as List<MessageEntity>
    }

    /**
     * Same result as listBySession under another name.
     */
    suspend fun getMessages(sessionId: String): List<MessageEntity> = listBySession(sessionId)

    suspend fun findByEvent(
        sessionId: String,
        messageId: String,
        event: String
    ): MessageEntity? {
        // LIMIT 1 keeps a single row even if several share these three values; with no ORDER BY,
        // which one is not fixed.
        val sql: String = "SELECT * FROM message WHERE session_id = ? AND message_id = ? AND event = ? LIMIT 1"

        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 3)
        _statement.bindString(1, sessionId)
        _statement.bindString(2, messageId)
        _statement.bindString(3, event)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, RoomQueryCallable(this, _statement, 1)) as MessageEntity?
    }

    // The row of the unique (session_id, message_id, model) key.
    suspend fun findByMessageId(
        sessionId: String,
        messageId: String,
        model: String
    ): MessageEntity? {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE session_id = ? AND message_id = ? AND model = ? LIMIT 1", 3)
        _statement.bindString(1, sessionId)
        _statement.bindString(2, messageId)
        _statement.bindString(3, model)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), RoomQueryCallable(this, _statement, 2)) as MessageEntity?
    }

    /**
     * MAX over no rows yields NULL, hence the nullable Long. Rows marked deleted still count here,
     * unlike in listBySession.
     */
    suspend fun maxSyncSeq(sessionId: String): Long? {
        val sql: String = "SELECT MAX(sync_seq) FROM message WHERE session_id = ?"

        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1)
        _statement.bindString(1, sessionId)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, RoomQueryCallable(this, _statement, 4)) as Long?
    }

    /**
     * Same result as maxSyncSeq under another name.
     */
    suspend fun getMaxSyncSeq(sessionId: String): Long? = maxSyncSeq(sessionId)

    /**
     * Looks up by primary key alone, across all sessions and whether deleted or not.
     */
    suspend fun findById(id: Long): MessageEntity? {
        val sql: String = "SELECT * FROM message WHERE id = ? LIMIT 1"

        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1)
        _statement.bindLong(1, id)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, RoomQueryCallable(this, _statement, 2)) as MessageEntity?
    }

    /**
     * Counts only rows with role 'user' that are not deleted.
     */
    suspend fun countUserMessages(sessionId: String): Int {
        val sql: String = "SELECT COUNT(*) FROM message WHERE session_id = ? AND role = 'user' AND deleted = 0"

        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1)
        _statement.bindString(1, sessionId)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        // Going through Number accepts either an Int or a Long from the callable.
        return (CoroutinesRoom.execute(database, false, _cancellationSignal, RoomQueryCallable(this, _statement, 9)) as Number).toInt()
    }

    // The text of the session's first user message.
    suspend fun getFirstUserText(sessionId: String): String? {
        // Uses the same ordering as listBySession, so the earliest synced user message wins; an
        // unsynced one is returned only when no synced one exists.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT text FROM message WHERE session_id = ? AND role = 'user' AND deleted = 0 ORDER BY (CASE WHEN sync_seq = 0 THEN 1 ELSE 0 END) ASC, sync_seq ASC, id ASC LIMIT 1", 1)
        _statement.bindString(1, sessionId)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), Callable {
            val cursor = query(database, _statement, false, null)
            try {
                // Null when the session has no such row or its text is NULL.
                if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
            } finally {
                cursor.close()
                // The query is released after the cursor closes, and in finally, so a read error
                // still returns it.
                _statement.release()
            }
        })
    }

    // Ids of the session's rows the server has not confirmed yet (sync_seq 0).
    suspend fun getUnsyncedIds(sessionId: String): List<Long> =
        readIds("SELECT id FROM message WHERE session_id = ? AND sync_seq = 0", sessionId, emptyList())

    // The ids among ids that are still unsynced.
    suspend fun findUnsyncedIds(sessionId: String, ids: List<Long>): List<Long> {
        // An empty id list can't match any row, so the query is skipped.
        if (ids.isEmpty()) return emptyList()
        val builder = newStringBuilder()
        builder.append("SELECT id FROM message WHERE session_id = ? AND sync_seq = 0 AND id IN (")
        // One ? per id, comma-separated: three ids make "IN (?,?,?)".
        appendPlaceholders(builder, ids.size)
        builder.append(")")
        return readIds(builder.toString(), sessionId, ids)
    }

    private suspend fun readIds(sql: String, sessionId: String, ids: List<Long>): List<Long> {
        // One argument for the session id plus one per id; getUnsyncedIds passes an empty list, so
        // only the session is bound.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1 + ids.size)
        _statement.bindString(1, sessionId)
        // Ids start at position 2, since position 1 holds the session id.
        ids.forEachIndexed { i, id -> _statement.bindLong(i + 2, id) }
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), Callable {
            val cursor = query(database, _statement, false, null)
            try {
                // Sized by cursor.count so the list need not grow while rows are read.
                val list = ArrayList<Long>(cursor.count)
                while (cursor.moveToNext()) list.add(cursor.getLong(0))
                list
            } finally {
                cursor.close()
                _statement.release()
            }
        })
    }

    // Deletes the unsynced rows among ids (DatabaseTask's message branch).
    suspend fun deleteByIds(sessionId: String, ids: List<Long>): Int =
        CoroutinesRoom.execute(database, true, DatabaseTask(8, sessionId, this, ids)) as Int

    /**
     * Returns the number of rows sharedStatement1 changed for the session.
     */
    suspend fun deleteBySession(sessionId: String): Int = runShared(sharedStatement1, sessionId)

    suspend fun deleteMessageRow(sessionId: String, messageId: String): Int = runShared(sharedStatement2, sessionId, messageId)

    /**
     * Binds args to positions 1, 2, … in the order given, so callers must pass them in the order
     * of the statement's ? marks.
     */
    private suspend fun runShared(shared: MessageStatement, vararg args: String): Int =
        CoroutinesRoom.execute(database, true, Callable {
            val statement = shared.acquire()
            try {
                args.forEachIndexed { i, arg -> statement.bindString(i + 1, arg) }
                // The update runs inside a transaction; if setTransactionSuccessful is not
                // reached, endTransaction rolls it back.
                database.beginTransaction()
                try {
                    val count = statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                    count
                } finally {
                    database.endTransaction()
                }
            } finally {
                // Gives the statement back in finally, so a failed bind or update doesn't keep it.
                shared.release(statement)
            }
        })

    // Sets data_json, web_search, status and update_time of one row (RoomUpdateCallable).
    suspend fun updateMessage(
        id: Long,
        dataJson: String,
        webSearch: Int,
        status: String?,
        updateTime: Long
    ): Any? {
        // Returns whatever RoomUpdateCallable yields, untyped.
        return CoroutinesRoom.execute(database, true, RoomUpdateCallable(this, dataJson, webSearch, status, updateTime, id))
    }

    // Streamed text of one row (new SQL; statement kinds 4 and 5 also set status).
    suspend fun updateStreamContent(text: String, think: String, lastEventId: Long, updateTime: Long, id: Long): Int =
        CoroutinesRoom.execute(database, true, Callable {
            // Compiled anew on every call rather than shared, and closed in the finally below.
            val statement = database.compileStatement("UPDATE message SET text = ?, think = ?, last_event_id = ?, update_time = ? WHERE id = ?")
            statement.bindString(1, text)
            statement.bindString(2, think)
            statement.bindLong(3, lastEventId)
            statement.bindLong(4, updateTime)
            statement.bindLong(5, id)
            database.beginTransaction()
            try {
                // The changed row count: 1 if a row has this id, 0 if none does.
                val count = statement.executeUpdateDelete()
                database.setTransactionSuccessful()
                count
            } finally {
                database.endTransaction()
                statement.close()
            }
        })

    // Rewrites every column but the key of one row (statement kind 3).
    suspend fun updateMessage(
        requestId: String, seq: Int, event: String, role: String, artifactType: String, leftSide: Int,
        contentType: String, text: String, think: String, status: String, webSearch: Int, hasMedia: Int,
        businessCode: String, syncSeq: Long, deleted: Int, dataJson: String, createTime: Long,
        updateTime: Long, id: Long
    ): Int = CoroutinesRoom.execute(database, true, Callable {
        val statement = sharedStatement3.acquire()
        try {
            // Positions must follow the ? order of sharedStatement3's SQL; Ints widen to Long
            // because bindLong takes a long.
            statement.bindString(1, requestId)
            statement.bindLong(2, seq.toLong())
            statement.bindString(3, event)
            statement.bindString(4, role)
            statement.bindString(5, artifactType)
            statement.bindLong(6, leftSide.toLong())
            statement.bindString(7, contentType)
            statement.bindString(8, text)
            statement.bindString(9, think)
            statement.bindString(10, status)
            statement.bindLong(11, webSearch.toLong())
            statement.bindLong(12, hasMedia.toLong())
            statement.bindString(13, businessCode)
            statement.bindLong(14, syncSeq)
            statement.bindLong(15, deleted.toLong())
            statement.bindString(16, dataJson)
            statement.bindLong(17, createTime)
            statement.bindLong(18, updateTime)
            // The id, bound last at 19, picks the row; the other 18 values are the new column
            // values.
            statement.bindLong(19, id)
            database.beginTransaction()
            try {
                val count = statement.executeUpdateDelete()
                database.setTransactionSuccessful()
                count
            } finally {
                database.endTransaction()
            }
        } finally {
            // Released in the outer finally, so the statement returns even when binding throws
            // before the transaction starts.
            sharedStatement3.release(statement)
        }
    })

    // A message the server sent: the row of the same (session_id, message_id, model) is rewritten
    // in place (its id, which ppt_task and slides_doc point at, stays), else a new row is added.
    suspend fun upsertSyncedMessage(entity: MessageEntity): Long {
        // Null means no row holds this key, so the entity is inserted and its new id is returned.
        val existing = findByMessageId(entity.sessionId, entity.messageId, entity.model) ?: return insertMessage(entity)
        // The entity's own id is ignored; existing.id picks the row, so the new data lands under
        // the old id.
        updateMessage(entity.requestId, entity.seq, entity.event, entity.role, entity.artifactType, entity.leftSide,
            entity.contentType, entity.text, entity.think, entity.status, entity.webSearch, entity.hasMedia,
            entity.businessCode, entity.syncSeq, entity.deleted, entity.dataJson, entity.createTime,
            entity.updateTime, existing.id)
        // Returns the kept id, in the same place insertMessage returns a new row's id.
        return existing.id
    }
}
