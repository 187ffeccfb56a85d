package com.solrodor.kmzs.repository.db.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The composite indices let lookups inside one conversation by seq or by client_message_id avoid a
 * table scan; the conversation row must exist before any of its messages can be inserted.
 */
@Keep
@Entity(
    tableName = "claw_message",
    indices = [
        Index("conversation_id"),
        Index(value = ["conversation_id", "seq"]),
        Index("message_id"),
        Index(value = ["conversation_id", "client_message_id"]),
        Index("agent_id")
    ],
    foreignKeys = [ForeignKey(
        entity = ClawConversationEntity::class,
        parentColumns = ["conversation_id"],
        childColumns = ["conversation_id"],
        onDelete = ForeignKey.CASCADE
    )]
)
class ClawMessageEntity {
    /**
     * Left at 0, Room treats the key as unset and SQLite assigns the next rowid on insert.
     */
    @ColumnInfo(name = "local_id")
    @PrimaryKey(autoGenerate = true)
    var localId: Long = 0

    @ColumnInfo(name = "conversation_id")
    var conversationId: String = ""

    @ColumnInfo(name = "message_id")
    var messageId: String = ""

    @ColumnInfo(name = "client_message_id")
    var clientMessageId: String = ""

    @ColumnInfo(name = "agent_id")
    var agentId: Long = 0

    @ColumnInfo(name = "sender_type")
    var senderType: String = ""

    @ColumnInfo(name = "body")
    var body: String = ""

    @ColumnInfo(name = "content_type")
    var contentType: String = ""

    /** seq 可为 null。 */
    @ColumnInfo(name = "seq")
    var seq: Long? = null

    @ColumnInfo(name = "status")
    var status: String = ""

    @ColumnInfo(name = "task_status")
    var taskStatus: String = ""

    @ColumnInfo(name = "streaming")
    var streaming: Int = 0

    @ColumnInfo(name = "error_code")
    var errorCode: String = ""

    @ColumnInfo(name = "err_message")
    var errMessage: String = ""

    @ColumnInfo(name = "model_ref")
    var modelRef: String = ""

    /**
     * This SQL default of an empty string matches the Kotlin default, so rows written without the
     * column read back as an empty string rather than null.
     */
    @ColumnInfo(defaultValue = "''", name = "reply_to_message_id")
    var replyToMessageId: String = ""

    @ColumnInfo(name = "created_at")
    var createdAt: Long = 0

    companion object {
        const val SENDER_USER = "user"
        const val SENDER_AGENT = "agent"
        const val SENDER_SYSTEM = "system"
    }
}
