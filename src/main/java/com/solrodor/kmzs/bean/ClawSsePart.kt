/*
 * Gson-mapped model for one streamed part (text, thinking or a tool call) whose fields, including
 * nested children, are all optional. The derived flags classify the part by its normalized type
 * and tool names. They also merge status, error and streaming into running, success and error
 * states.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement

/**
 * SSE 流里通用 part：text / thinking / tool。
 * - `streaming`：true 表示本 part 正在接收中；false 表示本 part 已收尾。**缺省时按 true 处理**。
 */
@Keep
data class ClawSsePart(
    @SerializedName("partId")
    val partId: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("seq")
    val seq: Int? = null,
    @SerializedName("streaming")
    val streaming: Boolean? = null,
    @SerializedName("bodyText")
    val bodyText: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("phase")
    val phase: String? = null,
    @SerializedName("toolName")
    val toolName: String? = null,
    @SerializedName("nameKey")
    val nameKey: String? = null,
    @SerializedName("abstractName")
    val abstractName: String? = null,
    @SerializedName("toolCallId")
    val toolCallId: String? = null,
    @SerializedName("params")
    val params: JsonElement? = null,
    @SerializedName("result")
    val result: JsonElement? = null,
    /** 工具执行出错时的错误文案，非空则视为失败态。 */
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("durationMs")
    val durationMs: Long? = null,
    @SerializedName("parentPartId")
    val parentPartId: String? = null,
    @SerializedName("children")
    val children: List<ClawSsePart>? = null,
    @SerializedName("section")
    val section: String? = null,
) {
    /** 非 Text / Thinking，且 type 为 tool 或带有 nameKey / toolName。 */
    val isTool: Boolean
        get() = !isThinking && !isText &&
            (resolvedType() == "tool" || !nameKey.isNullOrBlank() || !toolName.isNullOrBlank())

    /**
     * The type goes through resolvedType, so " Text" and "TEXT" both count as text.
     */
    val isText: Boolean
        get() = resolvedType() == "text"

    /**
     * isTool checks this before any tool marker, so a thinking part carrying a toolName is never a
     * tool.
     */
    val isThinking: Boolean
        get() = resolvedType() == "thinking"

    /** Thinking 或 tool 都属于「特征事件」。 */
    val isFeature: Boolean
        get() = isThinking || isTool

    /** 未失败、未成功，且 status 为 running 或仍在 streaming。 */
    val isRunning: Boolean
        get() = !isError && !isSuccess && (status.equals("running", ignoreCase = true) || isStreaming)

    /**
     * 当前 part 是否还在增量接收中。
     * 缺省（无该字段）时按 true 处理。
     */
    val isStreaming: Boolean
        get() = streaming != false

    /**
     * Only status decides success: a part with status success and a non-blank error is both
     * isSuccess and isError, and isRunning is false.
     */
    val isSuccess: Boolean
        get() = status.equals("success", ignoreCase = true)

    /**
     * 工具是否失败：`status == "error"`（忽略大小写），或 `error` 字段非空。
     */
    val isError: Boolean
        get() = status.equals("error", ignoreCase = true) || !error.isNullOrBlank()

    /**
     * Takes a non-blank partId, then a non-blank toolCallId; for example, partId " " with
     * toolCallId "c1" gives "c1".
     */
    fun resolvedId(): String =
        partId?.takeIf { it.isNotBlank() } ?: toolCallId?.takeIf { it.isNotBlank() }.orEmpty()

    /**
     * A null type normalizes to empty, so an untyped part is a tool only through nameKey or
     * toolName.
     */
    fun resolvedType(): String =
        type.orEmpty().trim().lowercase()
}
