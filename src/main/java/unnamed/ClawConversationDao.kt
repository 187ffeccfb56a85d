package unnamed

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.solrodor.kmzs.repository.db.SyncDatabase
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * DAO of the claw_conversation table. Deleting a conversation cascades to its claw_message,
 * claw_part and claw_attachment rows.
 */
class ClawConversationDao(database: SyncDatabase) {
    @JvmField
    val database: RoomDatabase = database

    @JvmField
    val db: RoomDatabase = database

    // Kind 17 of DaoCallable; a known conversation_id is left as it is.
    @JvmField
    val insertAdapter: EntityInsertionAdapter<ClawConversationEntity> = object : EntityInsertionAdapter<ClawConversationEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR IGNORE INTO `claw_conversation` (`conversation_id`,`agent_id`,`server_id`,`channel`,`title`,`last_message_at`,`created_at`,`max_seq`,`min_seq`,`running`,`hydrated`,`unread_count`,`automation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ClawConversationEntity) {
            statement.bindString(1, entity.conversationId)
            statement.bindLong(2, entity.agentId)
            statement.bindLong(3, entity.serverId)
            val channel = entity.channel
            if (channel == null) statement.bindNull(4) else statement.bindString(4, channel)
            statement.bindString(5, entity.title)
            statement.bindLong(6, entity.lastMessageAt)
            statement.bindLong(7, entity.createdAt)
            statement.bindLong(8, entity.maxSeq)
            statement.bindLong(9, entity.minSeq)
            statement.bindLong(10, entity.running.toLong())
            statement.bindLong(11, entity.hydrated.toLong())
            statement.bindLong(12, entity.unreadCount.toLong())
            statement.bindLong(13, entity.automation.toLong())
        }
    }

    // Kind 18 of DaoCallable: deletes one conversation by id.
    @JvmField
    val singleKeyStatement: SharedSQLiteStatement = statement("DELETE FROM claw_conversation WHERE conversation_id = ?")

    // ConversationLookupTask binds (value, conversation id): kind 0 the max seq, kind 1 the
    // server id.
    @JvmField
    val keyedUpdateStatement: SharedSQLiteStatement = statement("UPDATE claw_conversation SET max_seq = ? WHERE conversation_id = ?")

    @JvmField
    val keyedDeleteStatement: SharedSQLiteStatement = statement("UPDATE claw_conversation SET server_id = ? WHERE conversation_id = ?")

    // ConversationChannelUpdate binds (value, conversation id): mode 0 the title, 1 the agent id,
    // 2 the channel (null allowed).
    @JvmField
    val firstUpdate: SharedSQLiteStatement = statement("UPDATE claw_conversation SET title = ? WHERE conversation_id = ?")

    @JvmField
    val secondUpdate: SharedSQLiteStatement = statement("UPDATE claw_conversation SET agent_id = ? WHERE conversation_id = ?")

    @JvmField
    val nullableUpdate: SharedSQLiteStatement = statement("UPDATE claw_conversation SET channel = ? WHERE conversation_id = ?")

    // PptTaskUpdateCall binds (last message time, max seq, conversation id).
    @JvmField
    val updateStatement: SharedSQLiteStatement = statement("UPDATE claw_conversation SET last_message_at = ?, max_seq = ? WHERE conversation_id = ?")

    private fun statement(sql: String): SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = sql
    }

    suspend fun insert(entity: ClawConversationEntity): Long =
        CoroutinesRoom.execute(database, true, DaoCallable(17, this, entity)) as Long

    suspend fun insertIfMissing(entity: ClawConversationEntity): Long = insert(entity)

    suspend fun deleteById(conversationId: String): Int =
        CoroutinesRoom.execute(database, true, DaoCallable(18, this, conversationId)) as Int

    suspend fun findById(conversationId: String): ClawConversationEntity? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM claw_conversation WHERE conversation_id = ? LIMIT 1", 1)
        _statement.bindString(1, conversationId)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), Callable {
            val cursor = query(database, _statement, false, null)
            try {
                if (cursor.moveToFirst()) read(cursor) else null
            } finally {
                cursor.close()
                _statement.release()
            }
        })
    }

    suspend fun findConversation(conversationId: String): ClawConversationEntity? = findById(conversationId)

    suspend fun findByConversationId(conversationId: String): ClawConversationEntity? = findById(conversationId)

    suspend fun getById(conversationId: String): ClawConversationEntity? = findById(conversationId)

    suspend fun getConversationById(conversationId: String): ClawConversationEntity? = findById(conversationId)

    /** The agent's conversations, newest message first; emits again whenever the table changes. */
    fun observeByAgent(agentId: Long): Flow<List<ClawConversationEntity>> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM claw_conversation WHERE agent_id = ? ORDER BY last_message_at DESC, server_id DESC", 1)
        _statement.bindLong(1, agentId)
        return CoroutinesRoom.createFlow(database, false, arrayOf("claw_conversation"), object : Callable<List<ClawConversationEntity>> {
            override fun call(): List<ClawConversationEntity> {
                val cursor = query(database, _statement, false, null)
                try {
                    val list = ArrayList<ClawConversationEntity>(cursor.count)
                    while (cursor.moveToNext()) list.add(read(cursor))
                    return list
                } finally {
                    cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }

    suspend fun updateTitle(conversationId: String, title: String?): Int =
        update("UPDATE claw_conversation SET title = ? WHERE conversation_id = ?", title.orEmpty(), conversationId)

    suspend fun updateAgent(conversationId: String, agentId: Long): Int =
        update("UPDATE claw_conversation SET agent_id = ? WHERE conversation_id = ?", agentId, conversationId)

    suspend fun updateRunning(conversationId: String, running: Int): Int =
        update("UPDATE claw_conversation SET running = ? WHERE conversation_id = ?", running.toLong(), conversationId)

    suspend fun updateStatus(conversationId: String, running: Int): Int = updateRunning(conversationId, running)

    suspend fun updateSeqRange(conversationId: String, maxSeq: Long, minSeq: Long): Int =
        CoroutinesRoom.execute(database, true, Callable {
            val statement = database.compileStatement("UPDATE claw_conversation SET max_seq = ?, min_seq = ? WHERE conversation_id = ?")
            statement.bindLong(1, maxSeq)
            statement.bindLong(2, minSeq)
            statement.bindString(3, conversationId)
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

    suspend fun updateUnreadCount(conversationId: String, unreadCount: Int): Int =
        update("UPDATE claw_conversation SET unread_count = ? WHERE conversation_id = ?", unreadCount.toLong(), conversationId)

    suspend fun clearUnread(conversationId: String, unreadCount: Int): Int = updateUnreadCount(conversationId, unreadCount)

    suspend fun updateFlag(id: String, flag: Int): Int =
        update("UPDATE claw_conversation SET automation = ? WHERE conversation_id = ?", flag.toLong(), id)

    suspend fun setHydrated(conversationId: String, hydrated: Int): Int =
        update("UPDATE claw_conversation SET hydrated = ? WHERE conversation_id = ?", hydrated.toLong(), conversationId)

    suspend fun updatePreview(conversationId: String, preview: String): Int =
        update("UPDATE claw_conversation SET title = CASE WHEN title = '' THEN ? ELSE title END WHERE conversation_id = ?", preview, conversationId)

    // lastMessageAt only moves forward.
    suspend fun touchConversation(conversationId: String, lastMessageAt: Long): Int =
        update("UPDATE claw_conversation SET last_message_at = MAX(last_message_at, ?) WHERE conversation_id = ?", lastMessageAt, conversationId)

    // Runs one UPDATE in a transaction; a Long value binds as an integer, anything else as text.
    private suspend fun update(sql: String, value: Any, conversationId: String): Int =
        CoroutinesRoom.execute(database, true, Callable {
            val statement = database.compileStatement(sql)
            if (value is Long) statement.bindLong(1, value) else statement.bindString(1, value.toString())
            statement.bindString(2, conversationId)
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

    private fun read(cursor: Cursor): ClawConversationEntity = ClawConversationEntity().apply {
        conversationId = cursor.getString(getColumnIndexOrThrow(cursor, "conversation_id"))
        agentId = cursor.getLong(getColumnIndexOrThrow(cursor, "agent_id"))
        serverId = cursor.getLong(getColumnIndexOrThrow(cursor, "server_id"))
        val channelIndex = getColumnIndexOrThrow(cursor, "channel")
        channel = if (cursor.isNull(channelIndex)) null else cursor.getString(channelIndex)
        title = cursor.getString(getColumnIndexOrThrow(cursor, "title"))
        lastMessageAt = cursor.getLong(getColumnIndexOrThrow(cursor, "last_message_at"))
        createdAt = cursor.getLong(getColumnIndexOrThrow(cursor, "created_at"))
        maxSeq = cursor.getLong(getColumnIndexOrThrow(cursor, "max_seq"))
        minSeq = cursor.getLong(getColumnIndexOrThrow(cursor, "min_seq"))
        running = cursor.getInt(getColumnIndexOrThrow(cursor, "running"))
        hydrated = cursor.getInt(getColumnIndexOrThrow(cursor, "hydrated"))
        unreadCount = cursor.getInt(getColumnIndexOrThrow(cursor, "unread_count"))
        automation = cursor.getInt(getColumnIndexOrThrow(cursor, "automation"))
    }
}
