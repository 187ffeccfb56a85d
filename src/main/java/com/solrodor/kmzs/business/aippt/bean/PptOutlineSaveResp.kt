package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * 保存大纲编辑返回的大纲.
 *
 * 此处把 [List<PptOutlinePage?>] 归一成本地 [PptOutline],以便 UI 直接渲染 / 绑定.
 */
@Keep
data class PptOutlineSaveResp(
    @FieldKey("id") val id: String = "",
    @FieldKey("projectId") val projectId: String = "",
    @FieldKey("sessionId") val sessionId: String = "",
    @FieldKey("messageId") val messageId: String = "",
    @FieldKey("title") val title: String = "",
    @FieldKey("status") val status: String = "",
    @FieldKey("pageNums") val pageNums: String = "",
    @FieldKey("language") val language: String = "",
    @FieldKey("style") val style: String = "",
    @FieldKey("templateId") val templateId: String = "",
    @FieldKey("pointCost") val pointCost: Long = 0L,
    @FieldKey("pages") val pages: List<PptOutlinePage?>? = null,
) {
    fun toPptOutline(): PptOutline {
        // A null pages list yields an empty outline and null entries are dropped. Each page gets
        // its own mutable points list and blank markdown.
        val normalized = (pages ?: emptyList()).filterNotNull().map { page ->
            page.copy(points = page.points.toMutableList(), markdown = "")
        }.toMutableList()

        // projectId 为空白时退回 id 作为大纲 id.
        val outlineId = projectId.ifBlank { id }
        // totalPages counts only non-null pages; e.g. [p1, null, p2] gives 2.
        return PptOutline(
            id = outlineId,
            title = title,
            totalPages = normalized.size,
            pages = normalized,
            pointCost = pointCost,
        ).apply {
            // Outline markdown is rendered only after construction, once pages are set, so it
            // reflects the normalized pages rather than per-page text.
            markdown = renderMarkdown()
        }
    }
}
