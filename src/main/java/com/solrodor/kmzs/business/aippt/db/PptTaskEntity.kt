/*
 * Defines the Room table "ppt_task", with one row per task. The unique index on task_id means a
 * second row with the same task_id is rejected or replaced, depending on the inserting DAO's
 * conflict strategy. The non-unique cct_id index serves lookups of every task belonging to one
 * chatContentId.
 */
package com.solrodor.kmzs.business.aippt.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Keeps the class and its members from being removed or renamed during code shrinking.
 */
@Keep
@Entity(
    tableName = "ppt_task",
    indices = [Index(value = ["cct_id"]), Index(value = ["task_id"], unique = true)]
)
/**
 * Every property has a default, so Kotlin also generates a no-argument constructor. All types are
 * non-null, so Room creates NOT NULL columns, and empty strings or zero mean unset. With
 * autoGenerate, an id of 0 gets a new key assigned on insert.
 */
data class PptTaskEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0,

    @ColumnInfo(name = "cct_id")
    var chatContentId: Long = 0,

    @ColumnInfo(name = "task_id")
    var taskId: String = "",

    @ColumnInfo(name = "title")
    var title: String = "",

    @ColumnInfo(name = "cover_url")
    var coverUrl: String = "",

    @ColumnInfo(name = "page_count")
    var pageCount: Int = 0,

    @ColumnInfo(name = "file_size")
    var fileSize: Long = 0,

    @ColumnInfo(name = "gen_time")
    var genTime: Long = 0,

    @ColumnInfo(name = "state")
    var state: Int = 0,

    @ColumnInfo(name = "progress")
    var progress: Int = 0,

    @ColumnInfo(name = "ppt_url")
    var pptUrl: String = "",

    @ColumnInfo(name = "pdf_url")
    var pdfUrl: String = "",

    @ColumnInfo(name = "long_image_url")
    var longImageUrl: String = "",

    @ColumnInfo(name = "outline_json")
    var outlineJson: String = "",

    @ColumnInfo(name = "outline_id")
    var outlineId: String = "",

    @ColumnInfo(name = "template_id")
    var templateId: String = "",

    @ColumnInfo(name = "template_thumb")
    var templateThumb: String = "",

    @ColumnInfo(name = "params_json")
    var paramsJson: String = "",

    @ColumnInfo(name = "err_code")
    var errCode: String = "",

    @ColumnInfo(name = "refunded")
    var refunded: Int = 0,

    @ColumnInfo(name = "generated_pages")
    var generatedPages: Int = 0,

    @ColumnInfo(name = "total_pages")
    var totalPages: Int = 0,

    @ColumnInfo(name = "point_cost")
    var pointCost: Long = 0,

    @ColumnInfo(name = "pages_json")
    var pagesJson: String = ""
)
