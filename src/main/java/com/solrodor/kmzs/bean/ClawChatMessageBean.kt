package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * 单条聊天消息。
 */
@Keep
data class ClawChatMessageBean(
    @field:FieldKey("id")             val id: String? = null,
    @field:FieldKey("conversationId") val conversationId: String? = null,
    @field:FieldKey("clientMessageId") val clientMessageId: String? = null,
    @field:FieldKey("senderType")     val senderType: String? = null,
    /** 消息正文 */
    @field:FieldKey("body")           val body: String? = null,
    @field:FieldKey("contentType")    val contentType: String? = null,
    @field:FieldKey("status")         val status: String? = null,
    @field:FieldKey("taskStatus")     val taskStatus: String? = null,
    @field:FieldKey("streaming")      val streaming: Boolean? = null,
    @field:FieldKey("createdAt")      val createdAt: Long? = null,
    @field:FieldKey("seq")            val seq: Long? = null,
    /** 消息附件 */
    @field:FieldKey("attachments")
    val attachments: List<ClawAttachmentBean>? = null,
    /** 工具步骤 */
    @field:FieldKey("toolSteps")
    val toolSteps: List<ClawSseToolUse>? = null,
    /** 消息段 */
    @field:FieldKey("turnSegments")
    val turnSegments: List<ClawSseSegment>? = null,
    @field:FieldKey("parts")
    val parts: List<ClawSsePart>? = null,
    @field:FieldKey("errorCode")      val errorCode: String? = null,
    @field:FieldKey("errMessage")     val errMessage: String? = null,
    /** 这条消息使用的模型引用 */
    @field:FieldKey("modelRef")
    val modelRef: String? = null,
    /** 回复的目标消息 id */
    @field:FieldKey("replyToMessageId")
    val replyToMessageId: String? = null
)
