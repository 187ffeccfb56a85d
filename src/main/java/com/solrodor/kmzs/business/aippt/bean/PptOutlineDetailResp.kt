package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep

import unnamed.FieldKey

/**
 * PPT 工程详情，包含大纲页列表。
 */
@Keep
data class PptOutlineDetailResp(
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
    @FieldKey("pages") val pages: List<PptOutlinePage>? = null,
    @FieldKey("pointCost") val pointCost: Long = 0,
) {
    fun toPptOutline(): PptOutline {
        // A null page list gives an empty outline. Null entries are dropped, and each page gets
        // its own points list, so later edits leave this response untouched.
        val mappedPages = (pages.orEmpty()).filterNotNull().map { page ->
            page.copy(
                // 清空 markdown，渲染时改由标题和要点生成。
                points = page.points.toMutableList(),
                markdown = "",
            )
        }.toMutableList()
        // A blank projectId falls back to id, and slides always equals the number of kept pages.
        return PptOutline(
            projectId = projectId.ifBlank { id },
            ppt = title,
            slides = mappedPages.size,
            sections = mappedPages,
            point_cost = pointCost,
        ).also { outline ->
            outline.markdown = outline.renderMarkdown()
        }
    }
}
