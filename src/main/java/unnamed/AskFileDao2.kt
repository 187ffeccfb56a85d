/*
 * Runs Room reads and inserts for the chat_content, web_refer and ask_file tables, suspending each
 * one through CoroutinesRoom.execute. Reads bind long arguments to a RoomSQLiteQuery and pass it
 * to a ChatContentCallable whose kind number picks how the cursor is mapped. Writes go through the
 * insert adapters inside one transaction via write. List inserts return early on null or empty
 * input and never touch the database then.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.solrodor.kmzs.repository.db.AppDatabase
import androidx.room.util.createCancellationSignal
import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import com.solrodor.kmzs.repository.db.entity.WebReferEntity
import java.util.concurrent.Callable

class AskFileDao2(
    database: AppDatabase
) {
    /**
     * All three RoomDatabase fields hold the same constructor argument, and the query and
     * transaction code here goes through __db.
     */
    @JvmField
    val __db: RoomDatabase = database

    @JvmField
    val database: RoomDatabase = database

    @JvmField
    val db: RoomDatabase = database

    // DaoCallable kind 14 inserts a chat_content row through it.
    @JvmField
    val insertAdapter: ChatContentInsertAdapter = ChatContentInsertAdapter(database)

    /**
     * insertReferEntities writes web_refer rows through it and gets back the ids it reports.
     */
    val referInsertAdapter: WebReferInsertAdapter = WebReferInsertAdapter(database)

    /**
     * insertFiles writes AskFile rows through it and gets back the ids it reports.
     */
    val fileInsertAdapter: AskFileInsertAdapter = AskFileInsertAdapter(database)

    val __insertAdapterOfAskFile: AskFileEntityAdapter = AskFileEntityAdapter(database, 0)

    val __deleteAdapterOfAskFile: AskFileEntityAdapter = AskFileEntityAdapter(database, 1)

    val __updateAdapterOfAskFile: AskFileEntityAdapter = AskFileEntityAdapter(database, 2)

    init {
        AskFileSharedStatement(database, 0)
        AskFileSharedStatement(database, 1)
        AskFileSharedStatement(database, 2)
        AskFileSharedStatement(database, 3)
        AskFileSharedStatement(database, 4)
    }

    /**
     * Returns the ask_file rows for one cct_id, mapped by ChatContentCallable kind 3. The false
     * flag marks it as a read, and the cancellation signal lets the query stop when the calling
     * coroutine is cancelled.
     */
    suspend fun getAskFilesByCctId(cctId: Long): ArrayList<AskFile> {
        val _sql: String = "select * from ask_file where cct_id=?"
        // The query has one argument slot, and bindLong counts positions from 1, so cctId fills
        // the single placeholder.
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, cctId)
        val _cancellationSignal = createCancellationSignal()
        return CoroutinesRoom.execute(
            __db,
            false,
            _cancellationSignal,
            ChatContentCallable(this, _statement, 3)
        ) as ArrayList<AskFile>
    }

    /** Inserts the chat_content row (replacing the row with the same id); returns the row id. */
    suspend fun insert(data: ChatContentEntity): Long =
        (CoroutinesRoom.execute(__db, true, DaoCallable(14, this, data)) as Number).toLong()

    /**
     * A null or empty list gives an empty result at once, with no transaction opened.
     */
    suspend fun insertReferEntities(references: List<WebReferEntity>?): List<Long> {
        if (references.isNullOrEmpty()) return emptyList()
        return write { referInsertAdapter.insertAndReturnIdsList(references) }
    }

    suspend fun insertFiles(files: List<AskFile>?): List<Long> {
        if (files.isNullOrEmpty()) return emptyList()
        return write { fileInsertAdapter.insertAndReturnIdsList(files) }
    }

    /**
     * Runs block on Room's write path (the true flag) inside a transaction.
     * setTransactionSuccessful is reached only if block returns. If block throws, endTransaction
     * in finally ends the transaction without it, so no row of that batch is kept.
     */
    private suspend fun <T> write(block: () -> T): T =
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                val result = block()
                __db.setTransactionSuccessful()
                result
            } finally {
                __db.endTransaction()
            }
        })

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> read(sql: String, kind: Int, id: Long): T {
        val _statement = RoomSQLiteQuery.acquire(sql, 1)
        _statement.bindLong(1, id)
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(), ChatContentCallable(this, _statement, kind)) as T
    }

    /** The rows of one chat, oldest first. */
    suspend fun getChatContents(chatId: Long): List<ChatContentEntity>? =
        read("select * from chat_content where c_id = ? order by time asc, id asc", 0, chatId)

    /** The rows of one chat whose c_left is chatType (the asks for the RIGHT gravity), oldest first. */
    suspend fun getAsks(chatType: Int, chatId: Long): List<ChatContentEntity> {
        // There are two placeholders, and the binds follow their order: chatId goes to c_id as
        // position 1 and chatType goes to c_left as position 2.
        val _statement = RoomSQLiteQuery.acquire("select * from chat_content where c_id = ? and c_left = ? order by time asc, id asc", 2)
        _statement.bindLong(1, chatId)
        _statement.bindLong(2, chatType.toLong())
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(), ChatContentCallable(this, _statement, 0)) as List<ChatContentEntity>
    }

    /** The answers recorded for one request (ask_id), one per model. */
    suspend fun getModelRecords(askId: Long): List<ChatContentEntity>? =
        read("select * from chat_content where ask_id = ? and c_left = 0 order by id asc", 1, askId)

    /**
     * Reads the web_refer rows attached to one chat_content id, mapped by kind 2.
     */
    suspend fun getReferEntities(chatContentId: Long): List<WebReferEntity>? =
        read("select * from web_refer where cct_id = ?", 2, chatContentId)
}
