/*
 * Extension functions map a tool-use event or a segment onto ClawSsePart. The tool-use version
 * always sets type tool and sets streaming to the inverse of isEnd.
 */
@file:JvmName("ClawSsePartKt")

package com.solrodor.kmzs.bean

// --- ClawSseToolUse / ClawSseSegment → `ClawSsePart` ---

fun ClawSseToolUse.toPart(): ClawSsePart =
    ClawSsePart(
        partId = resolvedStepId(),
        type = "tool",
        seq = seq,
        streaming = !isEnd,
        status = status,
        phase = phase,
        toolName = toolName,
        nameKey = nameKey,
        abstractName = abstractName,
        toolCallId = toolCallId,
        params = params,
        result = result,
        error = error,
        durationMs = durationMs,
        parentPartId = parentStepId,
    )

/**
 * A segment's own segmentId, kind and phase win; otherwise the tool step supplies them, and the
 * type falls back to tool or text.
 */
fun ClawSseSegment.toPart(): ClawSsePart {
    val toolStep = this.toolStep
    // Without a tool step every tool field, including status and error, stays null, so isRunning
    // follows streaming alone.
    return ClawSsePart(
        partId = segmentId ?: toolStep?.resolvedStepId(),
        type = kind ?: if (toolStep != null) "tool" else "text",
        seq = seq,
        streaming = streaming,
        bodyText = bodyText,
        status = toolStep?.status,
        phase = phase ?: toolStep?.phase,
        toolName = toolStep?.toolName,
        nameKey = toolStep?.nameKey,
        abstractName = toolStep?.abstractName,
        toolCallId = toolStep?.toolCallId,
        params = toolStep?.params,
        result = toolStep?.result,
        error = toolStep?.error,
        durationMs = toolStep?.durationMs,
        parentPartId = toolStep?.parentStepId,
    )
}
