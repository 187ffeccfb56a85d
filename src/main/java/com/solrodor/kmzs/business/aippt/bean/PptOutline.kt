/*
 * Aggregates an outline's pages and metadata, and can rebuild Markdown from the pages.
 */
package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep

/**
 * 大纲聚合对象。
 */
@Keep
data class PptOutline(
    var projectId: String = "",

    var title: String = "",

    var total: Int = 0,

    var pages: MutableList<PptOutlinePage> = mutableListOf(),

    var markdown: String = "",

    var pointCost: Long = 0L
) {
    /**
     * This alias reads and writes projectId, so the two never differ.
     */
    var outlineId: String
        get() = projectId
        set(value) {
            projectId = value
        }

    fun renderMarkdown(): String {
        return pages
            .mapNotNull { it.toRenderMarkdown().takeIf { markdown -> markdown.isNotBlank() } }
            .fold(StringBuilder()) { builder, pageMarkdown ->
                if (builder.isNotEmpty()) {
                    // The separator goes only between non-blank page renders, e.g. pages A, blank,
                    // B give "A\n\nB".
                    builder.append("\n\n")
                }
                builder.append(pageMarkdown)
            }
            .toString()
    }
}
