package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.newStringBuilder
import androidx.sqlite.db.SupportSQLiteStatement
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.solrodor.kmzs.repository.db.SyncDatabase
import java.util.concurrent.Callable

/**
 * DAO of the ppt_task table. A task row belongs to one chat content row (cct_id) and is unique by
 * task_id; inserting a task with a known task_id replaces the old row.
 */
class PptTaskDao(database: SyncDatabase) {
    @JvmField
    val database: RoomDatabase = database

    @JvmField
    val db: RoomDatabase = database

    @JvmField
    val insertAdapter: EntityInsertionAdapter<PptTaskEntity> = object : EntityInsertionAdapter<PptTaskEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `ppt_task` (`id`,`cct_id`,`task_id`,`title`,`cover_url`,`page_count`,`file_size`,`gen_time`,`state`,`progress`,`ppt_url`,`pdf_url`,`long_image_url`,`outline_json`,`outline_id`,`template_id`,`template_thumb`,`params_json`,`err_code`,`refunded`,`generated_pages`,`total_pages`,`point_cost`,`pages_json`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: PptTaskEntity) {
            bindTask(statement, entity)
        }
    }

    @JvmField
    val deleteAdapter: EntityDeletionOrUpdateAdapter<PptTaskEntity> = object : EntityDeletionOrUpdateAdapter<PptTaskEntity>(database) {
        override fun createQuery(): String = "DELETE FROM `ppt_task` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: PptTaskEntity) {
            statement.bindLong(1, entity.id)
        }
    }

    @JvmField
    val updateAdapter: EntityDeletionOrUpdateAdapter<PptTaskEntity> = object : EntityDeletionOrUpdateAdapter<PptTaskEntity>(database) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `ppt_task` SET `id` = ?,`cct_id` = ?,`task_id` = ?,`title` = ?,`cover_url` = ?,`page_count` = ?,`file_size` = ?,`gen_time` = ?,`state` = ?,`progress` = ?,`ppt_url` = ?,`pdf_url` = ?,`long_image_url` = ?,`outline_json` = ?,`outline_id` = ?,`template_id` = ?,`template_thumb` = ?,`params_json` = ?,`err_code` = ?,`refunded` = ?,`generated_pages` = ?,`total_pages` = ?,`point_cost` = ?,`pages_json` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: PptTaskEntity) {
            bindTask(statement, entity)
            statement.bindLong(25, entity.id)
        }
    }

    private fun bindTask(statement: SupportSQLiteStatement, entity: PptTaskEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.chatContentId)
        statement.bindString(3, entity.taskId)
        statement.bindString(4, entity.title)
        statement.bindString(5, entity.coverUrl)
        statement.bindLong(6, entity.pageCount.toLong())
        statement.bindLong(7, entity.fileSize)
        statement.bindLong(8, entity.genTime)
        statement.bindLong(9, entity.state.toLong())
        statement.bindLong(10, entity.progress.toLong())
        statement.bindString(11, entity.pptUrl)
        statement.bindString(12, entity.pdfUrl)
        statement.bindString(13, entity.longImageUrl)
        statement.bindString(14, entity.outlineJson)
        statement.bindString(15, entity.outlineId)
        statement.bindString(16, entity.templateId)
        statement.bindString(17, entity.templateThumb)
        statement.bindString(18, entity.paramsJson)
        statement.bindString(19, entity.errCode)
        statement.bindLong(20, entity.refunded.toLong())
        statement.bindLong(21, entity.generatedPages.toLong())
        statement.bindLong(22, entity.totalPages.toLong())
        statement.bindLong(23, entity.pointCost)
        statement.bindString(24, entity.pagesJson)
    }

    suspend fun insertTask(task: PptTaskEntity): Long =
        CoroutinesRoom.execute(database, true, PptTaskInsertCallable(this, task, 0)) as Long

    suspend fun insert(task: PptTaskEntity): Long = insertTask(task)

    // Writes the server's task id back to the local row.
    suspend fun updateTaskId(id: Long, taskId: String): Int =
        CoroutinesRoom.execute(database, true, Callable {
            val statement = database.compileStatement("UPDATE ppt_task SET task_id = ? WHERE id = ?")
            statement.bindString(1, taskId)
            statement.bindLong(2, id)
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

    // Runs one UPDATE with the given values bound in order (Long as integer, anything else as text).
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

    /** Writes the result of a finished task (state 1) into its row. */
    suspend fun insertTask(
        taskId: String,
        title: String,
        coverUrl: String,
        pageCount: Int,
        fileSize: Long,
        genTime: Long,
        pptUrl: String,
        pdfUrl: String,
        longImageUrl: String,
        pages: String
    ): Int = write(
        "UPDATE ppt_task SET title = ?, cover_url = ?, page_count = ?, file_size = ?, gen_time = ?, ppt_url = ?, pdf_url = ?, long_image_url = ?, pages_json = ?, state = 1 WHERE task_id = ?",
        title, coverUrl, pageCount.toLong(), fileSize, genTime, pptUrl, pdfUrl, longImageUrl, pages, taskId
    )

    suspend fun updatePptTaskProgress(taskId: String, progress: Int): Int =
        write("UPDATE ppt_task SET progress = ? WHERE task_id = ?", progress.toLong(), taskId)

    suspend fun updatePptTaskState(taskId: String, state: Int, errCode: String, refunded: Int): Int =
        write("UPDATE ppt_task SET state = ?, err_code = ?, refunded = ? WHERE task_id = ?", state.toLong(), errCode, refunded.toLong(), taskId)

    /** Tasks still being generated (state 0). */
    suspend fun getUncompletedTasks(): List<PptTaskEntity> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM ppt_task WHERE state = 0", 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, createCancellationSignal(),
            PptTaskQuery(this, _statement, 2)) as List<PptTaskEntity>
    }

    suspend fun delete(task: PptTaskEntity): Int =
        CoroutinesRoom.execute(database, true, PptTaskInsertCallable(this, task, 1)) as Int

    suspend fun updateTask(task: PptTaskEntity): Int =
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                val count = updateAdapter.handle(task)
                database.setTransactionSuccessful()
                count
            } finally {
                database.endTransaction()
            }
        })

    suspend fun update(task: PptTaskEntity): Int = updateTask(task)

    suspend fun findByTaskId(taskId: String): PptTaskEntity? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM ppt_task WHERE task_id = ? LIMIT 1", 1)
        _statement.bindString(1, taskId)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(),
            PptTaskQuery(this, _statement, 0)) as PptTaskEntity?
    }

    suspend fun findByChatContentId(chatContentId: Long): PptTaskEntity? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM ppt_task WHERE cct_id = ? ORDER BY id DESC LIMIT 1", 1)
        _statement.bindLong(1, chatContentId)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(),
            PptTaskQuery(this, _statement, 1)) as PptTaskEntity?
    }

    suspend fun findByIds(chatContentIds: List<Long>): List<PptTaskEntity> {
        val builder = newStringBuilder()
        builder.append("SELECT * FROM ppt_task WHERE cct_id IN (")
        appendPlaceholders(builder, chatContentIds.size)
        builder.append(")")
        val _statement = RoomSQLiteQuery.acquire(builder.toString(), chatContentIds.size)
        chatContentIds.forEachIndexed { i, id -> _statement.bindLong(i + 1, id) }
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, createCancellationSignal(),
            PptTaskQuery(this, _statement, 2)) as List<PptTaskEntity>
    }

    // Deletes the tasks of the given chat content (message) rows.
    suspend fun deleteByMessageIds(chatContentIds: List<Long>): Int =
        CoroutinesRoom.execute(database, true, DaoCallable(10, this, chatContentIds)) as Int

    suspend fun deleteAll(chatContentIds: List<Long>): Int = deleteByMessageIds(chatContentIds)

    companion object {
        /** The ppt_task DAO of the signed-in user's database. */
        @JvmStatic
        fun get(): PptTaskDao = UserDbManager.getUserDatabase(UserDbManager.currentUid()).pptTaskDao()
    }
}
