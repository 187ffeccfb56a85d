package unnamed

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.solrodor.kmzs.repository.db.SyncDatabase
import com.solrodor.kmzs.repository.db.entity.MessageEntity

class MessageDao(database: SyncDatabase) {
    val __db: RoomDatabase = database

    val __insertAdapterOfMessageEntity: MessageInsertAdapter =
            MessageInsertAdapter(this, database, 8)

    val sharedStatement3: RoomQueryHelper = RoomQueryHelper(database, 3)

    val sharedStatement4: RoomQueryHelper = RoomQueryHelper(database, 4)

    val sharedStatement5: RoomQueryHelper = RoomQueryHelper(database, 5)

    val sharedStatement6: RoomQueryHelper = RoomQueryHelper(database, 6)

    val sharedStatement7: RoomQueryHelper = RoomQueryHelper(database, 7)

    val sharedStatement8: RoomQueryHelper = RoomQueryHelper(database, 8)

    val sharedStatement9: RoomQueryHelper = RoomQueryHelper(database, 9)

    val sharedStatement10: RoomQueryHelper = RoomQueryHelper(database, 10)

    init {
        // 只构造，不保留引用
        RoomQueryHelper(database, 0)
    }

    val sharedStatement1: RoomQueryHelper = RoomQueryHelper(database, 1)

    val sharedStatement2: RoomQueryHelper = RoomQueryHelper(database, 2)

    suspend fun insertMessage(entity: MessageEntity): Any? = CoroutinesRoom.execute(__db, true,
            AttachmentInsertCallable(21, this, entity))

    suspend fun listBySession(sessionId: String): Any? {
        val sql: String = "SELECT * FROM message WHERE session_id = ? AND deleted = 0 ORDER BY (CASE WHEN sync_seq = 0 THEN 1 ELSE 0 END) ASC, sync_seq ASC, id ASC"

        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1)
        _statement.bindString(1, sessionId)
        val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, RoomQueryCallable(this, _statement, 3))
    }

    suspend fun findByEvent(
        sessionId: String,
        messageId: String,
        event: String
    ): Any? {
        val sql: String = "SELECT * FROM message WHERE session_id = ? AND message_id = ? AND event = ? LIMIT 1"

        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 3)
        _statement.bindString(1, sessionId)
        _statement.bindString(2, messageId)
        _statement.bindString(3, event)
        val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, RoomQueryCallable(this, _statement, 1))
    }

    suspend fun maxSyncSeq(sessionId: String): Any? {
        val sql: String = "SELECT MAX(sync_seq) FROM message WHERE session_id = ?"

        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1)
        _statement.bindString(1, sessionId)
        val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, RoomQueryCallable(this, _statement, 4))
    }

    suspend fun findById(id: Long): Any? {
        val sql: String = "SELECT * FROM message WHERE id = ? LIMIT 1"

        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1)
        _statement.bindLong(1, id)
        val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, RoomQueryCallable(this, _statement, 2))
    }

    suspend fun countUserMessages(sessionId: String): Any? {
        val sql: String = "SELECT COUNT(*) FROM message WHERE session_id = ? AND role = 'user' AND deleted = 0"

        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1)
        _statement.bindString(1, sessionId)
        val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, RoomQueryCallable(this, _statement, 9))
    }

    suspend fun updateMessage(
        id: Long,
        content: String,
        deleted: Int,
        contentJson: String?,
        updatedAt: Long
    ): Any? {
        return CoroutinesRoom.execute(__db, true, RoomUpdateCallable(this, content, deleted, contentJson, updatedAt, id))
    }
}
