/*
 * Converts a Gson-parsed outline save response into the local PptOutline model by dropping null
 * pages, copying the rest and rebuilding the outline's markdown from them.
 */
package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 保存大纲编辑返回的大纲.
 *
 * 此处把 [List<PptOutlinePage?>] 归一成本地 [PptOutline],以便 UI 直接渲染 / 绑定.
 */
@Keep
data class PptOutlineSaveResp(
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
    @SerializedName("pointCost") val pointCost: Long = 0L,
    @SerializedName("pages") val pages: List<PptOutlinePage?>? = null,
) {
    fun toPptOutline(): PptOutline {
        // A null list becomes empty and null entries are dropped, so [p1, null, p2] gives two
        // pages and total = 2; each copy gets its own mutable points list and blank markdown.
        val normalized = (pages ?: emptyList()).filterNotNull().map { page ->
            page.copy(points = page.points.toMutableList(), markdown = "")
        }.toMutableList()

        // projectId 为空白时退回 id 作为大纲 id.
        val outlineId = projectId.ifBlank { id }
        return PptOutline(
            projectId = outlineId,
            title = title,
            total = normalized.size,
            pages = normalized,
            pointCost = pointCost,
        ).apply {
            // Set inside apply, so markdown is rendered from the finished outline and its
            // normalized pages.
            markdown = renderMarkdown()
        }
    }
}
