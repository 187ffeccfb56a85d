/*
 * Room maps this class to the "message" table, with one row per message. Each row points through
 * session_id at a row in the session table, and deleting that session deletes its messages. A
 * unique index on (session_id, message_id, model) lets one message id occur once per model in a
 * session, and a second index covers lookups by session_id alone. Flag-like fields are stored as
 * Int columns.
 */
package com.solrodor.kmzs.repository.db.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Keep
@Entity(
    tableName = "message",
    foreignKeys = [
        ForeignKey(
            entity = SessionEntity::class,
            parentColumns = ["id"],
            childColumns = ["session_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index("session_id"),
        Index(value = ["session_id", "message_id", "model"], unique = true)
    ]
)
class MessageEntity {
    /**
     * With autoGenerate, leaving id at 0 lets Room assign the next row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    /**
     * This must match the id of an existing session row, because of the foreign key declared
     * above.
     */
    @ColumnInfo(name = "session_id")
    var sessionId: String = ""

    @ColumnInfo(name = "message_id")
    var messageId: String = ""

    @ColumnInfo(name = "request_id")
    var requestId: String = ""

    @ColumnInfo(name = "event")
    var event: String = ""

    /**
     * Model is part of the unique key, so the same messageId can be stored once for each model. A
     * second insert with the same session, message and model clashes.
     */
    @ColumnInfo(name = "model")
    var model: String = ""

    @ColumnInfo(name = "role")
    var role: String = ""

    @ColumnInfo(name = "artifact_type")
    var artifactType: String = ""

    @ColumnInfo(name = "content_type")
    var contentType: String = ""

    @ColumnInfo(name = "text")
    var text: String = ""

    @ColumnInfo(name = "think")
    var think: String = ""

    @ColumnInfo(name = "status")
    var status: String = ""

    @ColumnInfo(name = "seq")
    var seq: Int = 0

    @ColumnInfo(name = "web_search")
    var webSearch: Int = 0

    @ColumnInfo(name = "has_media")
    var hasMedia: Int = 0

    @ColumnInfo(name = "business_code")
    var businessCode: String = ""

    @ColumnInfo(name = "is_left")
    var leftSide: Int = 0

    @ColumnInfo(name = "data_json")
    var dataJson: String = ""

    @ColumnInfo(name = "last_event_id")
    var lastEventId: Long = 0

    @ColumnInfo(name = "sync_seq")
    var syncSeq: Long = 0

    @ColumnInfo(name = "create_time")
    var createTime: Long = 0

    @ColumnInfo(name = "update_time")
    var updateTime: Long = 0

    @ColumnInfo(name = "deleted")
    var deleted: Int = 0
}
