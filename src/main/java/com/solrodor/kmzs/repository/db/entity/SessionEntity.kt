/*
 * Room maps this class to the "session" table, keyed by a caller-supplied string id that message
 * rows reference. Its companion holds character limits and a normalize helper for title and
 * preview text.
 */
package com.solrodor.kmzs.repository.db.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "session")
class SessionEntity {
    /**
     * The id is not generated by Room, so it must be set before insert. Message rows cascade from
     * it.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: String = ""

    @ColumnInfo(name = "title")
    var title: String = ""

    @ColumnInfo(name = "business_code")
    var businessCode: String = ""

    @ColumnInfo(name = "agent_id")
    var agentId: String? = null

    @ColumnInfo(name = "summary_json")
    var summaryJson: String = ""

    @ColumnInfo(name = "current_round")
    var currentRound: Int = 0

    /**
     * This cursor is stored as a string and starts at "0".
     */
    @ColumnInfo(name = "dialog_cursor")
    var dialogCursor: String = "0"

    @ColumnInfo(name = "server_sync_seq")
    var serverSyncSeq: Long = 0

    /**
     * Unlike the other Int flags here, this one defaults to 1, not 0.
     */
    @ColumnInfo(name = "list_visible")
    var listVisible: Int = 1

    @ColumnInfo(name = "last_preview")
    var lastPreview: String = ""

    @ColumnInfo(name = "create_time")
    var createTime: Long = 0

    @ColumnInfo(name = "update_time")
    var updateTime: Long = 0

    @ColumnInfo(name = "dialog_loaded")
    var dialogLoaded: Int = 0

    @ColumnInfo(name = "deleted")
    var deleted: Int = 0

    companion object {
        /**
         * The limit is 64 * 1024 = 65536 characters.
         */
        const val SUMMARY_MAX_CHARS: Int = 64 * 1024
        /**
         * normalize trims before cutting to this limit, so a 600-character title keeps only its
         * first 512 characters.
         */
        const val TEXT_MAX_CHARS: Int = 512

        /** Title or preview text as stored: trimmed and cut to TEXT_MAX_CHARS; null becomes "". */
        @JvmStatic
        fun normalize(text: String?): String = text.orEmpty().trim().take(TEXT_MAX_CHARS)
    }
}
