package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 单条聊天消息。
 */
@Keep
data class ClawChatMessageBean(
    @field:SerializedName("id")             val id: String? = null,
    @field:SerializedName("conversationId") val conversationId: String? = null,
    @field:SerializedName("clientMessageId") val clientMessageId: String? = null,
    @field:SerializedName("senderType")     val senderType: String? = null,
    /** 消息正文 */
    @field:SerializedName("body")           val body: String? = null,
    @field:SerializedName("contentType")    val contentType: String? = null,
    @field:SerializedName("status")         val status: String? = null,
    @field:SerializedName("taskStatus")     val taskStatus: String? = null,
    @field:SerializedName("streaming")      val streaming: Boolean? = null,
    @field:SerializedName("createdAt")      val createdAt: Long? = null,
    @field:SerializedName("seq")            val seq: Long? = null,
    /** 消息附件 */
    @field:SerializedName("attachments")
    val attachments: List<ClawAttachmentBean>? = null,
    /** 工具步骤 */
    @field:SerializedName("toolSteps")
    val toolSteps: List<ClawSseToolUse>? = null,
    /** 消息段 */
    @field:SerializedName("turnSegments")
    val turnSegments: List<ClawSseSegment>? = null,
    @field:SerializedName("parts")
    val parts: List<ClawSsePart>? = null,
    @field:SerializedName("errorCode")      val errorCode: String? = null,
    @field:SerializedName("errMessage")     val errMessage: String? = null,
    /** 这条消息使用的模型引用 */
    @field:SerializedName("modelRef")
    val modelRef: String? = null,
    /** 回复的目标消息 id */
    @field:SerializedName("replyToMessageId")
    val replyToMessageId: String? = null
)
