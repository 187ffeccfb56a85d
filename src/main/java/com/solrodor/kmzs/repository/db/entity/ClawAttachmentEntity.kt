/*
 * Room entity for claw_attachment, one row per file, keyed by attachmentId and carrying the
 * conversation and message ids it belongs to.
 */
package com.solrodor.kmzs.repository.db.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a claw_conversation row deletes its attachments through the cascade, and an attachment
 * can only be inserted once its conversation_id exists there; message_id is indexed but has no
 * foreign key, so removing a message row does not reach it.
 */
@Keep
@Entity(
    tableName = "claw_attachment",
    indices = [Index("conversation_id"), Index("message_id")],
    foreignKeys = [ForeignKey(
        entity = ClawConversationEntity::class,
        parentColumns = ["conversation_id"],
        childColumns = ["conversation_id"],
        onDelete = ForeignKey.CASCADE
    )]
)
class ClawAttachmentEntity {
    @ColumnInfo(name = "attachment_id")
    @PrimaryKey
    var attachmentId: String = ""

    @ColumnInfo(name = "conversation_id")
    var conversationId: String = ""

    @ColumnInfo(name = "message_id")
    var messageId: String = ""

    @ColumnInfo(name = "direction")
    var direction: String = ""

    @ColumnInfo(name = "file_name")
    var fileName: String = ""

    @ColumnInfo(name = "mime_type")
    var mimeType: String = ""

    /**
     * Nullable, unlike the other columns, which default to empty strings.
     */
    @ColumnInfo(name = "size_bytes")
    var sizeBytes: Long? = null

    @ColumnInfo(name = "url")
    var url: String = ""

    @ColumnInfo(name = "status")
    var status: String = ""

    companion object {
        const val DIRECTION_INBOUND = "inbound"
        const val DIRECTION_OUTBOUND = "outbound"

        const val STATUS_PENDING = "pending"
        const val STATUS_READY = "ready"
        const val STATUS_UNAVAILABLE = "unavailable"
    }
}
