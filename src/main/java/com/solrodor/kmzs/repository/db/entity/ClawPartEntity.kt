/*
 * Room entity for claw_part, the ordered pieces of a claw message. The companion holds the strings
 * for part types and for the process and conclusion sections.
 */
package com.solrodor.kmzs.repository.db.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * The key is the (message_id, part_id) pair, so a part id only has to be unique within its
 * message, and the (message_id, sort_index) index suits reading one message's parts in order. Only
 * conversation_id is a foreign key, so deleting a claw_conversation removes its parts, while
 * deleting just a claw_message row leaves them in place.
 */
@Keep
@Entity(
    tableName = "claw_part",
    primaryKeys = ["message_id", "part_id"],
    indices = [
        Index("conversation_id"),
        Index(value = ["message_id", "sort_index"])
    ],
    foreignKeys = [ForeignKey(
        entity = ClawConversationEntity::class,
        parentColumns = ["conversation_id"],
        childColumns = ["conversation_id"],
        onDelete = ForeignKey.CASCADE
    )]
)
class ClawPartEntity {
    @ColumnInfo(name = "message_id")
    var messageId: String = ""

    @ColumnInfo(name = "part_id")
    var partId: String = ""

    @ColumnInfo(name = "conversation_id")
    var conversationId: String = ""

    @ColumnInfo(name = "sort_index")
    var sortIndex: Int = 0

    @ColumnInfo(name = "type")
    var type: String = ""

    @ColumnInfo(name = "section")
    var section: String = ""

    @ColumnInfo(name = "body_text")
    var bodyText: String = ""

    @ColumnInfo(name = "status")
    var status: String = ""

    @ColumnInfo(name = "phase")
    var phase: String = ""

    @ColumnInfo(name = "name_key")
    var nameKey: String = ""

    @ColumnInfo(name = "abstract_name")
    var abstractName: String = ""

    @ColumnInfo(name = "tool_name")
    var toolName: String = ""

    @ColumnInfo(name = "error")
    var error: String = ""

    @ColumnInfo(name = "params_json")
    var paramsJson: String = ""

    @ColumnInfo(name = "result_json")
    var resultJson: String = ""

    @ColumnInfo(name = "children_json")
    var childrenJson: String = ""

    /**
     * Nullable so that an absent duration stays distinct from a measured 0.
     */
    @ColumnInfo(name = "duration_ms")
    var durationMs: Long? = null

    @ColumnInfo(name = "part_seq")
    var partSeq: Int = 0

    companion object {
        const val TYPE_THINKING = "thinking"
        const val TYPE_TOOL = "tool"
        const val TYPE_TEXT = "text"
        const val TYPE_APPROVAL = "approval"

        const val SECTION_PROCESS = "process"
        const val SECTION_CONCLUSION = "conclusion"
    }
}
