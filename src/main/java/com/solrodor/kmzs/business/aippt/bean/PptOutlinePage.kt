/*
 * Holds one editable outline page and converts it to and from Markdown. fromMarkdown reads a "## "
 * heading and "- " or "* " bullets. toRenderMarkdown returns the stored markdown, or rebuilds it
 * from the title and points.
 */
package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep

@Keep
data class PptOutlinePage(
    var pageId: String = "",
    var orderIndex: Int = 0,
    var index: Int = 0,
    var title: String = "",
    var points: MutableList<String> = mutableListOf(),
    var status: String = "DRAFT",
    var imageUrl: String = "",
    var markdown: String = "",
) {

    companion object {
        fun fromMarkdown(title: String, markdown: String): PptOutlinePage {
            val normalizedTitle = title.ifBlank { "页面标题" }
            val body = markdown.ifBlank { "## $normalizedTitle" }
            val lines = body.lines()
            // Uses the first trimmed "## " line, and falls back to the normalized title when there
            // is none or its text is blank.
            val pageTitle = lines.firstOrNull { it.trim().startsWith("## ") }
                ?.trim()
                ?.removePrefix("## ")
                ?.trim()
                ?.ifBlank { normalizedTitle }
                ?: normalizedTitle
            // The lines "- a", "* b" and "text" give [a, b]. With no bullets, the whole body with
            // every '#' removed becomes a single point.
            val pagePoints = lines
                .map { it.trim() }
                .filter { it.startsWith("- ") || it.startsWith("* ") }
                .map { it.removePrefix("- ").removePrefix("* ").trim() }
                .filter { it.isNotBlank() }
                .ifEmpty { listOf(body.replace("#", "").trim()) }
            return PptOutlinePage(
                title = pageTitle,
                points = mutableListOf(
                    *pagePoints.toTypedArray()
                ),
            )
        }
    }

    fun toRenderMarkdown(): String {
        // A non-blank stored markdown overrides the title and points.
        if (markdown.isNotBlank()) return markdown
        return buildString {
            if (title.isNotBlank()) {
                append("## ")
                append(title)
            }
            if (points.isNotEmpty()) {
                if (isNotEmpty()) append("\n\n")
                var pointWritten = false
                points.forEachIndexed { _, point ->
                    if (point.isBlank()) return@forEachIndexed
                    // Blank points are skipped, so title "T" with points ["a", "", "b"] renders as
                    // "## T\n\n- a\n- b".
                    if (pointWritten) append('\n')
                    pointWritten = true
                    append("- ")
                    append(point)
                }
            }
        }
    }
}
