/*
 * Derives display strings for a tool step from its Gson params and result trees, and uses the
 * null-safe JSON helpers so absent or malformed fields yield empty strings. displayLine picks by
 * phase: an end step uses endLine, which tries result content text, then error, then status. Any
 * other phase uses startLine, which tries headerDetail and then the tool name. resultLog follows
 * the same order but tries details.aggregated before error.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * SSE 工具调用步骤。
 */
@Keep
data class ClawSseToolUse(
    @SerializedName("stepId") val stepId: String? = null,
    @SerializedName("seq") val seq: Int? = null,
    @SerializedName("phase") val phase: String? = null,
    @SerializedName("toolName") val toolName: String? = null,
    @SerializedName("nameKey") val nameKey: String? = null,
    @SerializedName("abstractName") val abstractName: String? = null,
    @SerializedName("parentStepId") val parentStepId: String? = null,
    @SerializedName("toolCallId") val toolCallId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("durationMs") val durationMs: Long? = null,
    @SerializedName("params") val params: JsonElement? = null,
    @SerializedName("result") val result: JsonElement? = null,
) {
    /** 参数里的 action 值。 */
    fun paramAction(): String = params.jsonObject().jsonString("action")

    /**
     * Falls back to toolCallId when stepId is null or blank, and gives an empty string when both
     * are.
     */
    fun resolvedStepId(): String = stepId?.takeIf { it.isNotBlank() }
        ?: toolCallId?.takeIf { it.isNotBlank() }
        ?: ""

    fun resolvedName(): String = toolName?.takeIf { it.isNotBlank() } ?: ""

    /** start 行：取 headerDetail，没有就工具名。 */
    fun startLine(): String = headerDetail().ifBlank { resolvedName() }

    /** end 行：优先结果文字，其次错误，最后 status。 */
    fun endLine(): String = listOf(resultText(), error, status)
        .firstOrNull { !it.isNullOrBlank() }
        .orEmpty()
        .trim()

    /**
     * The phase match ignores case; a null or other phase makes both flags false, so displayLine
     * treats it as start.
     */
    val isStart: Boolean get() = "start".equals(phase, ignoreCase = true)
    val isEnd: Boolean get() = "end".equals(phase, ignoreCase = true)

    /** 当前应展示的一行：start 用名字/参数，end 优先用结果。 */
    fun displayLine(): String = when {
        isEnd -> endLine()
        else -> startLine()
    }

    fun headerDetail(): String {
        val params = params.jsonObject()
        // The first non-blank key in this order wins, so params with both url and query give the
        // url.
        for (key in listOf("command", "url", "query", "path", "filename", "media")) {
            params.jsonString(key).takeIf { it.isNotBlank() }?.let { return it }
        }
        // Only reached when none of those keys is set, and reads result.details.name.
        result.jsonObject()?.get("details").jsonObject().jsonString("name").takeIf { it.isNotBlank() }?.let { return it }
        val action = params.jsonString("action")
        // A blank action, or one equal to log, is dropped, and a blank target stays as an empty
        // string. {action: open, target: x} gives "open x", while a blank target gives "open " and
        // trim removes the space.
        val cls = listOfNotNull(
            action.takeIf { it.isNotBlank() && !it.equals("log", ignoreCase = true) },
            params.jsonString("target"),
        )
        return cls.joinToString(" ").trim()
    }

    private fun resultAggregated(): String =
        result.jsonObject()?.get("details").jsonObject().jsonString("aggregated")

    private fun resultText(): String {
        val node = result.jsonObject()?.get("content") ?: return ""
        return runCatching {
            when {
                // For an array, takes the text field of the first element whose text is non-blank;
                // non-object elements are skipped.
                node is JsonArray -> node.asJsonArray
                    .asSequence()
                    .mapNotNull { el ->
                        el.jsonObject().jsonString("text").takeUnless { it.isBlank() }
                    }
                    .firstOrNull()
                    .orEmpty()
                node.isJsonPrimitive -> node.jsonPrimitive()
                else -> ""
            }
        }.getOrDefault("")
    }

    /** 完整日志：结果正文优先，其次 aggregated，最后错误。 */
    fun resultLog(): String = listOf(resultText(), resultAggregated(), error)
        .firstOrNull { !it.isNullOrBlank() }
        .orEmpty()
        .trim()
}
