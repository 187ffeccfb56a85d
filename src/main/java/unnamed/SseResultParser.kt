/*
 * Rebuilds a timeline from an SSE capture in the app assets. Text containing "event:" is split
 * into blank-line-separated event blocks; otherwise each line is parsed as one JSON payload.
 * Payloads are folded in order through TimelineUpdater.applyPayload into a fresh list, which is
 * returned as a read-only copy.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawSsePayload
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.business.claw.sse.ClawSseParser
import com.talmevan.kitcommon.log.LogHelper

/**
 * 从 assets/claw/sse_result.txt 读 SSE，重建时间线
 */
suspend fun FlowState.parseSseResult(): List<ClawTimelineItem> {
    // A read failure, such as a missing asset, is handled like an empty file instead of being
    // thrown.
    val content = runCatching {
        AppContextHolder.getContext().assets.open("claw/sse_result.txt").bufferedReader(Charsets.UTF_8)
            .use { it.readText() }
    }.getOrDefault("")

    val result = mutableListOf<ClawSsePayload>()
    if (content.isBlank()) {
        // 空内容：不解析，仍以空列表更新时间线
    } else if (content.contains("event:")) {
        // Events are separated by a blank line.
        content.split(Regex("\\r?\\n\\s*\\r?\\n")).forEach { eventBlock ->
            val trimmed = eventBlock.trim()
            // Ping events and blocks without '{' are skipped. The JSON runs from the first brace
            // to the block end, so "event: x" followed by "data: {...}" yields "{...}".
            if (trimmed.isEmpty() || trimmed.startsWith("event: ping")) { return@forEach }
            val jsonStart = trimmed.indexOf('{')
            if (jsonStart < 0) { return@forEach }
            val payload = ClawSseParser.parsePayload(trimmed.substring(jsonStart).trim())
            // Keeps a block only if it has a non-blank type, a part, a segment or a tool use; line
            // mode keeps every non-null parse.
            if (payload != null && (payload.resolvedType().isNotBlank() || payload.part != null || payload.segment != null || payload.toolUse != null)) {
                result.add(payload)
            }
        }
    } else {
        result.addAll(
            content.lineSequence().mapNotNull { line ->
                // A line may carry a "data:" prefix; only JSON objects are payloads.
                val json = line.trim().removePrefix("data:").trim()
                if (json.startsWith("{")) ClawSseParser.parsePayload(json) else null
            }.toList()
        )
    }

    // If the first payload is "response.completed", the payloads are applied in reverse order.
    val ordered = if (result.firstOrNull()?.resolvedType() == "response.completed") { result.asReversed() } else { result }
    val timeline = mutableListOf<ClawTimelineItem>()
    ordered.forEach { payload ->
        TimelineUpdater.applyPayload(timeline, payload)
    }
    // The caller receives a read-only copy.
    val immutable = timeline.toList()
    // Logs the item count against the payload count, since one payload need not produce one item.
    LogHelper.d("ClawSsePreview", "timeline rebuilt: ${immutable.size} items from ${ordered.size} payloads")
    return immutable
}
