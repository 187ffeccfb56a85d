/*
 * Converts a Gson-parsed PPT project detail into a PptOutline. Each page is copied with its own
 * points list and a blank markdown. The outline is built from these copies, and its markdown field
 * is then filled by rendering it.
 */
package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * PPT 工程详情，包含大纲页列表。
 */
@Keep
data class PptOutlineDetailResp(
    @SerializedName("id") val id: String = "",
    @SerializedName("projectId") val projectId: String = "",
    @SerializedName("sessionId") val sessionId: String = "",
    @SerializedName("messageId") val messageId: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("pageNums") val pageNums: String = "",
    @SerializedName("language") val language: String = "",
    @SerializedName("style") val style: String = "",
    @SerializedName("templateId") val templateId: String = "",
    @SerializedName("pages") val pages: List<PptOutlinePage>? = null,
    @SerializedName("pointCost") val pointCost: Long = 0,
) {
    fun toPptOutline(): PptOutline {
        // A null pages list gives an empty outline with total 0, and null entries are dropped.
        // toMutableList gives each copy a new list, so editing points does not change the
        // response's pages.
        val mappedPages = (pages.orEmpty()).filterNotNull().map { page ->
            page.copy(
                // 清空 markdown，渲染时改由标题和要点生成。
                points = page.points.toMutableList(),
                markdown = "",
            )
        }.toMutableList()
        // A blank projectId falls back to id, so projectId "" with id "p1" gives "p1". markdown is
        // set in also because rendering needs the finished outline.
        return PptOutline(
            projectId = projectId.ifBlank { id },
            title = title,
            total = mappedPages.size,
            pages = mappedPages,
            pointCost = pointCost,
        ).also { outline ->
            outline.markdown = outline.renderMarkdown()
        }
    }
}
