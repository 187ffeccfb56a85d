package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.solrodor.kmzs.repository.db.SyncDatabase
import com.solrodor.kmzs.repository.db.entity.ClawMessageEntity
import java.util.concurrent.Callable

/**
 * DAO of the claw_message table (SyncDatabase.clawMessageDao()). Rows are read through
 * ClawMessageQuery; its caseIndex decides the result shape (entity, list, Long, String, Int).
 */
class MessageDao2(database: SyncDatabase) {
    @JvmField
    val database: RoomDatabase = database

    @JvmField
    val db: RoomDatabase = database

    // A local_id of 0 gets a new row; a known local_id replaces its row.
    @JvmField
    val insertAdapter: EntityInsertionAdapter<ClawMessageEntity> = object : EntityInsertionAdapter<ClawMessageEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `claw_message` (`local_id`,`message_id`,`client_message_id`,`conversation_id`,`agent_id`,`seq`,`sender_type`,`body`,`content_type`,`status`,`task_status`,`streaming`,`created_at`,`error_code`,`err_message`,`model_ref`,`reply_to_message_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ClawMessageEntity) {
            bindMessage(statement, entity)
        }
    }

    @JvmField
    val updateAdapter: EntityDeletionOrUpdateAdapter<ClawMessageEntity> = object : EntityDeletionOrUpdateAdapter<ClawMessageEntity>(database) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `claw_message` SET `local_id` = ?,`message_id` = ?,`client_message_id` = ?,`conversation_id` = ?,`agent_id` = ?,`seq` = ?,`sender_type` = ?,`body` = ?,`content_type` = ?,`status` = ?,`task_status` = ?,`streaming` = ?,`created_at` = ?,`error_code` = ?,`err_message` = ?,`model_ref` = ?,`reply_to_message_id` = ? WHERE `local_id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: ClawMessageEntity) {
            bindMessage(statement, entity)
            statement.bindLong(18, entity.localId)
        }
    }

    private fun bindMessage(statement: SupportSQLiteStatement, entity: ClawMessageEntity) {
        statement.bindLong(1, entity.localId)
        statement.bindString(2, entity.messageId)
        statement.bindString(3, entity.clientMessageId)
        statement.bindString(4, entity.conversationId)
        statement.bindLong(5, entity.agentId)
        val seq = entity.seq
        if (seq == null) statement.bindNull(6) else statement.bindLong(6, seq)
        statement.bindString(7, entity.senderType)
        statement.bindString(8, entity.body)
        statement.bindString(9, entity.contentType)
        statement.bindString(10, entity.status)
        statement.bindString(11, entity.taskStatus)
        statement.bindLong(12, entity.streaming.toLong())
        statement.bindLong(13, entity.createdAt)
        statement.bindString(14, entity.errorCode)
        statement.bindString(15, entity.errMessage)
        statement.bindString(16, entity.modelRef)
        statement.bindString(17, entity.replyToMessageId)
    }

    private suspend fun run(sql: String, caseIndex: Int, vararg args: Any): Any? {
        val _statement = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, arg ->
            if (arg is Long) _statement.bindLong(i + 1, arg) else _statement.bindString(i + 1, arg.toString())
        }
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), ClawMessageQuery(this, _statement, caseIndex))
    }

    private suspend fun write(sql: String, vararg args: Any): Int =
        CoroutinesRoom.execute(database, true, Callable {
            val statement = database.compileStatement(sql)
            args.forEachIndexed { i, arg ->
                if (arg is Long) statement.bindLong(i + 1, arg) else statement.bindString(i + 1, arg.toString())
            }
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

    @Suppress("UNCHECKED_CAST")
    suspend fun listByAgent(agentId: Long): List<ClawMessageEntity> =
        run("SELECT * FROM claw_message WHERE agent_id = ? ORDER BY created_at ASC, local_id ASC", 3, agentId) as List<ClawMessageEntity>

    @Suppress("UNCHECKED_CAST")
    suspend fun listSeqMessages(agentId: Long): List<ClawMessageEntity> =
        run("SELECT * FROM claw_message WHERE agent_id = ? AND seq IS NOT NULL ORDER BY seq ASC, local_id ASC", 3, agentId) as List<ClawMessageEntity>

    @Suppress("UNCHECKED_CAST")
    suspend fun listByConversation(conversationId: String): List<ClawMessageEntity> =
        run("SELECT * FROM claw_message WHERE conversation_id = ? ORDER BY (seq IS NULL) ASC, seq ASC, local_id ASC", 3, conversationId) as List<ClawMessageEntity>

    /** The newest limit messages of a conversation, oldest first. */
    @Suppress("UNCHECKED_CAST")
    suspend fun listLatestMessages(conversationId: String, limit: Int): List<ClawMessageEntity> =
        run("SELECT * FROM (SELECT * FROM claw_message WHERE conversation_id = ? ORDER BY local_id DESC LIMIT ?) ORDER BY local_id ASC", 4, conversationId, limit.toLong()) as List<ClawMessageEntity>

    suspend fun listMessageIds(conversationId: String): List<String> {
        val _statement = RoomSQLiteQuery.acquire("SELECT message_id FROM claw_message WHERE conversation_id = ? AND message_id != ''", 1)
        _statement.bindString(1, conversationId)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), Callable {
            val cursor = query(database, _statement, false, null)
            try {
                val list = ArrayList<String>(cursor.count)
                while (cursor.moveToNext()) list.add(cursor.getString(0))
                list
            } finally {
                cursor.close()
                _statement.release()
            }
        })
    }

    suspend fun getLastSeq(conversationId: String): Long =
        run("SELECT seq FROM claw_message WHERE conversation_id = ? AND seq IS NOT NULL ORDER BY local_id DESC LIMIT 1", 5, conversationId) as Long? ?: 0L

    suspend fun getMaxSeq(conversationId: String): Long =
        run("SELECT MAX(seq) FROM claw_message WHERE conversation_id = ?", 5, conversationId) as Long? ?: 0L

    suspend fun isConversationStreaming(conversationId: String): Boolean =
        (run("SELECT COUNT(*) FROM claw_message WHERE conversation_id = ? AND streaming = 1", 7, conversationId) as Int) > 0

    /** True when the conversation's latest agent message ended as aborted. */
    suspend fun isTaskAborted(conversationId: String): Boolean =
        (run("SELECT task_status FROM claw_message WHERE conversation_id = ? AND sender_type = 'agent' ORDER BY local_id DESC LIMIT 1", 6, conversationId) as String?)
            .equals("aborted", true)

    suspend fun findByMessageId(messageId: String): ClawMessageEntity? =
        run("SELECT * FROM claw_message WHERE message_id = ? ORDER BY local_id DESC LIMIT 1", 0, messageId) as ClawMessageEntity?

    suspend fun findById(messageId: String): ClawMessageEntity? = findByMessageId(messageId)

    suspend fun getMessageById(messageId: String): ClawMessageEntity? = findByMessageId(messageId)

    suspend fun getByLocalId(localId: Long): ClawMessageEntity? =
        run("SELECT * FROM claw_message WHERE local_id = ? LIMIT 1", 0, localId) as ClawMessageEntity?

    suspend fun findNonEmptyClientMessageId(conversationId: String, clientMessageId: String): ClawMessageEntity? =
        run("SELECT * FROM claw_message WHERE conversation_id = ? AND client_message_id = ? AND client_message_id != '' ORDER BY local_id DESC LIMIT 1", 1, conversationId, clientMessageId) as ClawMessageEntity?

    suspend fun findByClientMessageId(conversationId: String, clientMessageId: String): ClawMessageEntity? =
        run("SELECT * FROM claw_message WHERE conversation_id = ? AND client_message_id = ? ORDER BY local_id DESC LIMIT 1", 1, conversationId, clientMessageId) as ClawMessageEntity?

    /** The conversation's newest agent message. */
    suspend fun findLatestAgentPlaceholder(conversationId: String): ClawMessageEntity? =
        run("SELECT * FROM claw_message WHERE conversation_id = ? AND sender_type = 'agent' ORDER BY local_id DESC LIMIT 1", 2, conversationId) as ClawMessageEntity?

    suspend fun findFirstUserAfterLocalId(conversationId: String, localId: Long): ClawMessageEntity? =
        run("SELECT * FROM claw_message WHERE conversation_id = ? AND sender_type = 'user' AND local_id > ? ORDER BY local_id ASC LIMIT 1", 9, conversationId, localId) as ClawMessageEntity?

    /** Inserts a new row (local id 0) or replaces the row with the same local id; returns the local id. */
    suspend fun insertMessageDefaultsAndUpsert(entity: ClawMessageEntity): Long =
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

    suspend fun insert(entity: ClawMessageEntity): Long = insertMessageDefaultsAndUpsert(entity)

    suspend fun update(entity: ClawMessageEntity): Int =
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

    suspend fun deleteByConversation(conversationId: String): Int =
        write("DELETE FROM claw_message WHERE conversation_id = ?", conversationId)
}
