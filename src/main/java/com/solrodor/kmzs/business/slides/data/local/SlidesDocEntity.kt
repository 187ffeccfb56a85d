package com.solrodor.kmzs.business.slides.data.local

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Keep stops code shrinking from removing or renaming the class.
 */
@Keep
@Entity(
    tableName = "slides_doc",
    indices = [
        Index(value = ["ppt_id"], unique = true),
        Index(value = ["cct_id"]),
        Index(value = ["source_ppt_id"]),
        Index(value = ["session_id"])
    ]
)
/**
 * Every field has a default, so Room can build it with no arguments. Leaving id at 0 lets Room
 * assign the key on insert, and a second row with an existing pptId violates the unique index.
 */
data class SlidesDocEntity(
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = "ppt_id")
    var pptId: String = "",

    @ColumnInfo(name = "session_id")
    var sessionId: String = "",

    @ColumnInfo(name = "message_id")
    var messageId: String = "",

    @ColumnInfo(name = "outline_id")
    var outlineId: String = "",

    @ColumnInfo(name = "source_ppt_id")
    var sourcePptId: String = "",

    @ColumnInfo(name = "title")
    var title: String = "",

    @ColumnInfo(name = "status")
    var status: String = "",

    @ColumnInfo(name = "progress")
    var progress: Int = 0,

    @ColumnInfo(name = "message")
    var message: String = "",

    @ColumnInfo(name = "cite_pending")
    var citePending: Int = 0,

    @ColumnInfo(name = "pages_json")
    var pagesJson: String = "",

    @ColumnInfo(name = "cct_id")
    var chatContentId: Long = 0,

    @ColumnInfo(name = "update_time")
    var updateTime: Long = 0
)
