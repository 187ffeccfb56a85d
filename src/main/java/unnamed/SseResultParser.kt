package unnamed

import com.solrodor.kmzs.bean.ClawSsePayload
import com.solrodor.kmzs.business.claw.sse.ClawSseParser

/**
 * 从 assets/claw/sse_result.txt 读 SSE，重建时间线
 */
suspend fun FlowState.parseSseResult(): List<ClawMessagePart> {
    // A missing or unreadable asset becomes an empty string and yields an empty timeline.
    val content = runCatching {
        CommonKit.app.assets.open("claw/sse_result.txt").bufferedReader(Charsets.UTF_8)
            .use { it.readText() }
    }.getOrDefault("")

    val result = mutableListOf<ClawSsePayload>()
    if (content.isBlank()) {
        // 空内容：不解析，仍以空列表更新时间线
    } else if (content.contains("event:")) {
        content.split(ChatParseRegexes.SSE_EVENT_SPLIT).forEach { eventBlock ->
            val trimmed = eventBlock.trim()
            // Blank blocks and ping events carry no payload.
            if (trimmed.isEmpty() || trimmed.startsWith("event: ping")) { return@forEach }
            // Everything before the first brace, such as event or data prefixes, is dropped.
            val jsonStart = trimmed.indexOf('{')
            if (jsonStart < 0) { return@forEach }
            val payload = ClawSseParser.parsePayload(trimmed.substring(jsonStart).trim())
            // A payload with no type, part, segment or tool use would add nothing to the timeline.
            if (payload != null && (payload.resolvedType().isNotBlank() || payload.part != null || payload.segment != null || payload.toolUse != null)) {
                result.add(payload)
            }
        }
    } else {
        // Content without any "event:" marker is parsed line by line instead.
        result.addAll(
            content.lineSequence().mapNotNull(SseLineParsers.lineToPayload).toList()
        )
    }

    // A stream that starts with response.completed is applied in reverse.
    val ordered = if (result.firstOrNull()?.resolvedType() == "response.completed") { result.asReversed() } else { result }
    val timeline = mutableListOf<ClawMessagePart>()
    ordered.forEach { payload ->
        TimelineUpdater.applyPayload(timeline, payload)
    }
    // Repository and caller receive a read-only copy.
    val immutable = timeline.toList()
    TimelineRepository.visitItems(immutable)
    return immutable
}
