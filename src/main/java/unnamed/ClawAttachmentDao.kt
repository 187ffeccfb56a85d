package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import com.solrodor.kmzs.repository.db.SyncDatabase
import com.solrodor.kmzs.repository.db.entity.ClawAttachmentEntity

/**
 * DAO of the claw_attachment table. Rows go with their conversation (ON DELETE CASCADE).
 */
class ClawAttachmentDao(database: SyncDatabase) {
    @JvmField
    val database: RoomDatabase = database

    @JvmField
    val db: RoomDatabase = database

    // DaoCallable kind 16; an attachment with a known id is replaced.
    @JvmField
    val insertAdapter: EntityInsertionAdapter<ClawAttachmentEntity> = object : EntityInsertionAdapter<ClawAttachmentEntity>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `claw_attachment` (`attachment_id`,`conversation_id`,`message_id`,`direction`,`file_name`,`mime_type`,`size_bytes`,`url`,`status`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ClawAttachmentEntity) {
            statement.bindString(1, entity.attachmentId)
            statement.bindString(2, entity.conversationId)
            statement.bindString(3, entity.messageId)
            statement.bindString(4, entity.direction)
            statement.bindString(5, entity.fileName)
            statement.bindString(6, entity.mimeType)
            val sizeBytes = entity.sizeBytes
            if (sizeBytes == null) statement.bindNull(7) else statement.bindLong(7, sizeBytes)
            statement.bindString(8, entity.url)
            statement.bindString(9, entity.status)
        }
    }

    suspend fun insert(entity: ClawAttachmentEntity) {
        CoroutinesRoom.execute(database, true, DaoCallable(16, this, entity))
    }

    suspend fun listByConversation(conversationId: String): List<ClawAttachmentEntity> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM claw_attachment WHERE conversation_id = ?", 1)
        _statement.bindString(1, conversationId)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, createCancellationSignal(),
            AttachmentQueryCallable(this, _statement, 0)) as List<ClawAttachmentEntity>
    }

    suspend fun listByMessage(messageId: String): List<ClawAttachmentEntity> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM claw_attachment WHERE message_id = ?", 1)
        _statement.bindString(1, messageId)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, createCancellationSignal(),
            AttachmentQueryCallable(this, _statement, 1)) as List<ClawAttachmentEntity>
    }
}
