package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import com.solrodor.kmzs.business.slides.data.local.SlidesDocEntity
import com.solrodor.kmzs.repository.db.SyncDatabase

/**
 * DAO of the slides_doc table. A row is unique by ppt_id; inserting a known ppt_id or id replaces
 * the old row.
 */
class SlidesDocDao(database: SyncDatabase) {
    @JvmField
    val database: RoomDatabase = database

    @JvmField
    val db: RoomDatabase = database

    @JvmField
    val insertAdapter: EntityInsertionAdapter<SlidesDocEntity> = object : EntityInsertionAdapter<SlidesDocEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `slides_doc` (`id`,`ppt_id`,`session_id`,`message_id`,`outline_id`,`source_ppt_id`,`title`,`status`,`progress`,`message`,`cite_pending`,`pages_json`,`cct_id`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: SlidesDocEntity) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.pptId)
            statement.bindString(3, entity.sessionId)
            statement.bindString(4, entity.messageId)
            statement.bindString(5, entity.outlineId)
            statement.bindString(6, entity.sourcePptId)
            statement.bindString(7, entity.title)
            statement.bindString(8, entity.status)
            statement.bindLong(9, entity.progress.toLong())
            statement.bindString(10, entity.message)
            statement.bindLong(11, entity.citePending.toLong())
            statement.bindString(12, entity.pagesJson)
            statement.bindLong(13, entity.chatContentId)
            statement.bindLong(14, entity.updateTime)
        }
    }

    suspend fun insert(entity: SlidesDocEntity): Long =
        CoroutinesRoom.execute(database, true, DaoCallable(12, this, entity)) as Long

    suspend fun findByPptId(pptId: String): SlidesDocEntity? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM slides_doc WHERE ppt_id = ? LIMIT 1", 1)
        _statement.bindString(1, pptId)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(),
            SlidesDocQuery(this, _statement, 0)) as SlidesDocEntity?
    }

    suspend fun selectBySession(sessionId: String): List<SlidesDocEntity> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM slides_doc WHERE session_id = ? ORDER BY update_time DESC", 1)
        _statement.bindString(1, sessionId)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, createCancellationSignal(),
            SlidesDocQuery(this, _statement, 1)) as List<SlidesDocEntity>
    }

    // Deletes the docs of the given chat content (message) rows.
    suspend fun deleteByMessageIds(chatContentIds: List<Long>): Int =
        CoroutinesRoom.execute(database, true, DaoCallable(11, this, chatContentIds)) as Int
}
