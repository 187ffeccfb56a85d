/*
 * Models one streamed agent-response event that Gson fills from JSON. Every field is nullable, so
 * each event type fills only the fields it carries. Callers branch on resolvedType() against the
 * TYPE_ constants. They then read helpers that fall back across alternative fields, such as
 * resolvedPart, nonBodyDisplayText and resolvedErrorCode. The companion's static helpers classify
 * task status and detect or strip short "processing" placeholder bodies. messageText and
 * resolvedErrorCode wrap JSON access in runCatching and return an empty string instead of
 * propagating a failure.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName

/**
 * Claw SSE 通用载荷，覆盖以下事件：
 * - response.created / response.completed / response.failed / response.aborted
 * - response.segment.updated
 * - response.tool_use.step / response.approval.requested|resolved
 * - conversation.updated / message.created / automation.updated
 *
 * 客户端按 type 分流；缺失字段安全。
 */
@Keep
data class ClawSsePayload(
    @SerializedName("type")            val type: String? = null,
    @SerializedName("responseId")      val responseId: String? = null,
    @SerializedName("replyToMessageId") val replyToMessageId: String? = null,
    @SerializedName("conversationId")  val conversationId: String? = null,
    @SerializedName("agentKey")        val agentKey: String? = null,

    @SerializedName("taskStatus")      val taskStatus: String? = null,  // queued / running / waiting_approval / done / aborted / failed
    @SerializedName("text")            val text: String? = null,
    @SerializedName("part")            val part: ClawSsePart? = null,
    @SerializedName("conclusionFromSeq") val conclusionFromSeq: Int? = null,
    @SerializedName("segment")         val segment: ClawSseSegment? = null,

    @SerializedName("name")           val name: String? = null,
    @SerializedName("title")          val title: String? = null,
    @SerializedName("toolName")       val toolName: String? = null,
    @SerializedName("message")        val message: JsonElement? = null,

    @SerializedName("step")            val step: String? = null,
    @SerializedName("detail")          val detail: String? = null,
    @SerializedName("toolUse")         val toolUse: ClawSseToolUse? = null,

    @SerializedName("attachments")     val attachments: List<ClawAttachmentBean>? = null,
    @SerializedName("errorCode")       val errorCode: JsonElement? = null,

    @SerializedName("createdAt")       val createdAt: Long? = null,
    @SerializedName("unreadCount")     val unreadCount: Int? = null,

    @SerializedName("automationId")    val automationId: Long? = null
) {
    companion object {
        const val TYPE_CREATED = "response.created"
        const val TYPE_SEGMENT = "response.segment.updated"
        const val TYPE_TOOL_STEP = "response.tool_use.step"
        const val TYPE_COMPLETED = "response.completed"
        const val TYPE_FAILED = "response.failed"
        const val TYPE_ABORTED = "response.aborted"
        const val TYPE_APPROVAL_REQUESTED = "response.approval.requested"
        const val TYPE_APPROVAL_RESOLVED = "response.approval.resolved"
        const val TYPE_ATTACHMENTS = "response.attachments.updated"
        const val TYPE_CONVERSATION_CREATED = "conversation.created"
        const val TYPE_CONVERSATION_UPDATED = "conversation.updated"
        const val TYPE_MESSAGE_CREATED = "message.created"
        const val TYPE_AUTOMATION_UPDATED = "automation.updated"

        const val SENDER_USER = "user"
        const val SENDER_AGENT = "agent"

        const val KIND_TEXT = "text"
        const val KIND_TOOL = "tool"
        const val KIND_THINKING = "thinking"
        const val KIND_APPROVAL = "approval"

        const val PHASE_START = "start"
        const val PHASE_APPEND = "append"
        const val PHASE_END = "end"

        const val STATUS_SUCCESS = "success"
        const val STATUS_ERROR = "error"

        const val TASK_QUEUED = "queued"
        const val TASK_RUNNING = "running"
        const val TASK_WAITING_APPROVAL = "waiting_approval"
        const val TASK_DONE = "done"
        const val TASK_ABORTED = "aborted"
        const val TASK_FAILED = "failed"

        private const val PROCESSING_HINT = "正在处理"
        /**
         * Anchored at the start: an optional "agent" plus whitespace, the hint, one or more dot or
         * ellipsis characters, then trailing whitespace. IGNORE_CASE only affects the "agent"
         * part.
         */
        private val PROCESSING_PREFIX = Regex(
            """^(?:agent\s*)?正在处理[.．…]+\s*""",
            RegexOption.IGNORE_CASE
        )

        /**
         * A body counts as a placeholder only when, after trimming, it contains the hint and is at
         * most 40 characters long. For example, "正在处理..." (7 characters) qualifies, but a longer
         * answer that merely mentions the hint does not.
         */
        fun isProcessingBody(text: String?): Boolean {
            val body = text.orEmpty().trim()
            return body.contains(PROCESSING_HINT) && body.length <= 40
        }

        /**
         * Any one condition is enough. A null status with a null or false streaming flag counts as
         * not in flight, as do done, aborted and failed.
         */
        fun isTaskInFlight(taskStatus: String?, streaming: Boolean?): Boolean = streaming == true ||
            TASK_QUEUED.equals(taskStatus, ignoreCase = true) ||
            TASK_RUNNING.equals(taskStatus, ignoreCase = true) ||
            TASK_WAITING_APPROVAL.equals(taskStatus, ignoreCase = true)

        fun stripProcessingPrefix(text: String?): String {
            val body = text.orEmpty().trimStart()
            // Any body of 40 characters or fewer that contains the hint becomes empty here. So
            // "agent 正在处理… 结果" (14 characters) yields "" rather than "结果", and the regex only
            // trims bodies longer than 40 characters.
            if (body.isBlank() || isProcessingBody(body)) return ""
            return PROCESSING_PREFIX.replaceFirst(body, "")
        }
    }

    // Precedence is part, then toolUse, then segment. A later source is converted only when every
    // earlier one is null.
    fun resolvedPart(): ClawSsePart? =
        part
            ?: toolUse?.toPart()
            ?: segment?.toPart()

    fun resolvedType(): String = type.orEmpty()

    /** message 为字符串原语时的展示文本，其它类型返回空串。 */
    fun messageText(): String {
        val el = message ?: return ""
        return runCatching {
            // Only a JSON primitive yields text; objects and arrays give "". A numeric primitive
            // comes back as its string form.
            if (el is JsonPrimitive) {
                el.asString.trim()
            } else {
                ""
            }
        }.getOrDefault("")
    }

    /** 取第一个非空白的文本字段作为展示摘要。 */
    fun nonBodyDisplayText(): String =
        listOf(
            text,
            title,
            name,
            toolName,
            messageText(),
            step,
            detail,
            segment?.bodyText,
            segment?.bodyDelta
        ).firstOrNull { !it.isNullOrBlank() }.orEmpty()

    fun resolvedErrorCode(): String {
        val e = errorCode ?: return ""
        return runCatching {
            when {
                e is JsonNull -> ""
                e !is JsonPrimitive -> ""
                // Numeric codes go through toLong, so 500 and 500.0 both become "500". String
                // codes are trimmed, and JsonNull, objects and arrays give "".
                e.asJsonPrimitive.isNumber -> e.asJsonPrimitive.asNumber.toLong().toString()
                else -> e.asString.trim()
            }
        }.getOrDefault("")
    }

    fun isProcessingPlaceholder(): Boolean {
        val p = resolvedPart()
        val bodyText = p?.bodyText ?: segment?.bodyText
        val partType = p?.resolvedType().orEmpty()
        // A resolved part with any non-blank type other than text, matched case-insensitively,
        // rules out a placeholder before the segment is checked.
        if (partType.isNotBlank() && !KIND_TEXT.equals(partType, ignoreCase = true)) {
            return false
        }
        // When a segment exists, its verdict is final. A non-text kind, or any phase or delta (a
        // streaming update), means not a placeholder. Otherwise only the segment's own bodyText is
        // tested, never the part's.
        segment?.let { seg ->
            if (seg.kind != null && !KIND_TEXT.equals(seg.kind, ignoreCase = true)) {
                return false
            }
            val isToolStream = !seg.phase.isNullOrBlank() || !seg.bodyDelta.isNullOrBlank()
            if (isToolStream) return false
            return isProcessingBody(seg.bodyText)
        }
        // Reached only without a segment, so this tests the resolved part's bodyText. With no part
        // either, it tests an empty string, which returns false.
        return isProcessingBody(bodyText)
    }
}
