package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import com.solrodor.kmzs.repository.db.AppDatabase
import com.solrodor.kmzs.repository.db.entity.WebReferEntity
import java.util.concurrent.Callable

/**
 * DAO of the agent_chat table (AppDatabase.webReferDao()) and of the web_refer / ask_file rows
 * that hang on an agent_chat row (act_id). Rows are read through QueryCallable: kind 0 one
 * ChatContent, 1 and 2 ChatContent lists, 3 WebReferEntity lists, other kinds AskFile lists.
 */
class AskFileDao(database: AppDatabase) {
    @JvmField
    val __db: RoomDatabase = database

    @JvmField
    val database: RoomDatabase = database

    @JvmField
    val db: RoomDatabase = database

    // InsertListTask kinds 0 and 1.
    @JvmField
    val primaryInsertAdapter: EntityInsertionAdapter<WebReferEntity> = WebReferInsertAdapter(database)

    @JvmField
    val secondaryInsertAdapter: EntityInsertionAdapter<AskFile> = AskFileInsertAdapter(database)

    // InsertListTask kinds 2 and 3.
    @JvmField
    val primaryHandler: EntityDeletionOrUpdateAdapter<WebReferEntity> = WebReferUpdateAdapter(database)

    @JvmField
    val secondaryHandler: EntityDeletionOrUpdateAdapter<AskFile> = AskFileEntityAdapter(database, 2)

    // DeleteCallable index 0 binds the agent_chat id.
    @JvmField
    val deleteStatement: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "delete from agent_chat where id = ?"
    }

    @JvmField
    val chatInsertAdapter: EntityInsertionAdapter<ChatContent> = object : EntityInsertionAdapter<ChatContent>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `agent_chat` (`id`,`s_id`,`content`,`c_left`,`ask_id`,`c_uuid`,`t_enable`,`wf_enable`,`think`,`t_time`,`time`,`state`,`c_praise`,`message_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ChatContent) {
            bindChat(statement, entity)
        }
    }

    @JvmField
    val chatUpdateAdapter: EntityDeletionOrUpdateAdapter<ChatContent> = object : EntityDeletionOrUpdateAdapter<ChatContent>(database) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `agent_chat` SET `id` = ?,`s_id` = ?,`content` = ?,`c_left` = ?,`ask_id` = ?,`c_uuid` = ?,`t_enable` = ?,`wf_enable` = ?,`think` = ?,`t_time` = ?,`time` = ?,`state` = ?,`c_praise` = ?,`message_id` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: ChatContent) {
            bindChat(statement, entity)
            statement.bindLong(15, entity.id)
        }
    }

    private fun bindChat(statement: SupportSQLiteStatement, entity: ChatContent) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.sId)
        bindText(statement, 3, entity.content)
        statement.bindLong(4, entity.cLeft.toLong())
        statement.bindLong(5, entity.askId)
        bindText(statement, 6, entity.cUuid)
        statement.bindLong(7, entity.tEnable.toLong())
        statement.bindLong(8, entity.wfEnable.toLong())
        bindText(statement, 9, entity.think)
        statement.bindLong(10, entity.tTime.toLong())
        statement.bindLong(11, entity.time)
        statement.bindLong(12, entity.state.toLong())
        statement.bindLong(13, entity.cPraise.toLong())
        bindText(statement, 14, entity.messageId)
    }

    private fun bindText(statement: SupportSQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindString(index, value)
    }

    private suspend fun <T> write(block: () -> T): T =
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                val result = block()
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        })

    /** Inserts the message, or replaces the row with the same id; returns the row id. */
    suspend fun insert(data: ChatContent): Long = write { chatInsertAdapter.insertAndReturnId(data) }

    suspend fun insertMessage(data: ChatContent): Long = insert(data)

    suspend fun update(data: ChatContent): Int = write { chatUpdateAdapter.handle(data) }

    suspend fun insertReferences(references: List<WebReferEntity>?): List<Long> {
        if (references.isNullOrEmpty()) return emptyList()
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, true, InsertListTask(this, ArrayList(references), 0)) as List<Long>
    }

    suspend fun insertFiles(files: List<AskFile>?): List<Long> {
        if (files.isNullOrEmpty()) return emptyList()
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, true, InsertListTask(this, ArrayList(files), 1)) as List<Long>
    }

    suspend fun upsertReferences(references: List<WebReferEntity>?) {
        if (references.isNullOrEmpty()) return
        CoroutinesRoom.execute(database, true, InsertListTask(this, ArrayList(references), 2))
    }

    suspend fun upsertFiles(files: List<AskFile>?) {
        if (files.isNullOrEmpty()) return
        CoroutinesRoom.execute(database, true, InsertListTask(this, ArrayList(files), 3))
    }

    suspend fun delete(chat: ChatContent): Int = deleteById(chat.id)

    suspend fun deleteById(id: Long): Int =
        CoroutinesRoom.execute(database, true, DeleteCallable(this, id, 0)) as Int

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> read(sql: String, kind: Int, id: Long): T {
        val _statement = RoomSQLiteQuery.acquire(sql, 1)
        _statement.bindLong(1, id)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), QueryCallable(this, _statement, kind)) as T
    }

    suspend fun getById(id: Long): ChatContent? = read("select * from agent_chat where id = ? limit 1", 0, id)

    /** The messages of one agent session, oldest first. */
    suspend fun loadAgentChatContents(sessionId: Long): List<ChatContent>? =
        read("select * from agent_chat where s_id = ? order by time asc, id asc", 1, sessionId)

    /** The messages of one agent session as the agent page lists them: newest first (its list is laid out bottom up). */
    suspend fun loadChatContents(sessionId: Long): List<ChatContent>? = loadAgentChatContentsDesc(sessionId)

    /** The messages of one agent session, newest first. */
    suspend fun loadAgentChatContentsDesc(sessionId: Long): List<ChatContent>? =
        read("select * from agent_chat where s_id = ? order by time desc, id desc", 2, sessionId)

    suspend fun getReferEntities(agentChatId: Long): List<WebReferEntity>? =
        read("select * from web_refer where act_id = ?", 3, agentChatId)

    suspend fun getAskFilesByActId(agentChatId: Long): List<AskFile>? =
        read("select * from ask_file where act_id = ?", 4, agentChatId)

    /** The number of messages in the chat's agent session. */
    suspend fun countMessages(chat: ChatContent): Int = countMessages(chat.sId)

    suspend fun countMessages(sessionId: Long): Int {
        val _statement = RoomSQLiteQuery.acquire("select count(*) from agent_chat where s_id = ?", 1)
        _statement.bindLong(1, sessionId)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), Callable {
            val cursor = androidx.room.util.query(database, _statement, false, null)
            try {
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                cursor.close()
                _statement.release()
            }
        })
    }
}
