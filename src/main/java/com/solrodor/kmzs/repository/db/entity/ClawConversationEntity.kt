/*
 * Room entity for claw_conversation, the parent row that claw messages, parts and attachments
 * reference by conversation_id and cascade-delete with. Its companion clips or cleans title text
 * to TITLE_MAX_CHARS.
 */
package com.solrodor.kmzs.repository.db.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * SQLite can use this index from its leftmost columns, so it serves lookups on agent_id alone or
 * on agent_id with last_message_at.
 */
@Keep
@Entity(
    tableName = "claw_conversation",
    indices = [
        Index(value = ["agent_id", "last_message_at", "server_id"])
    ]
)
class ClawConversationEntity {
    /**
     * Primary key referenced by the child claw tables; deleting this row removes their rows too.
     */
    @ColumnInfo(name = "conversation_id")
    @PrimaryKey
    var conversationId: String = ""

    /** 会话标题；无标题时空白串。 */
    @ColumnInfo(name = "title")
    var title: String = ""

    @ColumnInfo(name = "agent_id")
    var agentId: Long = 0

    @ColumnInfo(name = "automation")
    var automation: Int = 0

    /** 外部渠道来源，如 feishu/weixin；可为 null。 */
    @ColumnInfo(name = "channel")
    var channel: String? = null

    @ColumnInfo(name = "last_message_at")
    var lastMessageAt: Long = 0

    @ColumnInfo(name = "created_at")
    var createdAt: Long = 0

    @ColumnInfo(name = "server_id")
    var serverId: Long = 0

    @ColumnInfo(name = "unread_count")
    var unreadCount: Int = 0

    @ColumnInfo(name = "hydrated")
    var hydrated: Int = 0

    @ColumnInfo(name = "min_seq")
    var minSeq: Long = 0

    @ColumnInfo(name = "max_seq")
    var maxSeq: Long = 0

    @ColumnInfo(name = "running")
    var running: Int = 0

    companion object {
        /**
         * Both helpers keep at most this many characters: a 600-character title comes back as its
         * first 512, while "  Hi  " stays "  Hi  " under truncate and becomes "Hi" under
         * normalizeText.
         */
        const val TITLE_MAX_CHARS = 512

        const val CHANNEL_FEISHU = "feishu"
        const val CHANNEL_WEIXIN = "weixin"

        /** The text cut to TITLE_MAX_CHARS; null becomes "". */
        @JvmStatic
        fun truncate(text: String?): String = text.orEmpty().take(TITLE_MAX_CHARS)

        /** The trimmed, cut text, or null when nothing but blanks is left. */
        @JvmStatic
        fun normalizeText(text: String?): String? = text?.trim()?.takeIf { it.isNotEmpty() }?.take(TITLE_MAX_CHARS)
    }
}
