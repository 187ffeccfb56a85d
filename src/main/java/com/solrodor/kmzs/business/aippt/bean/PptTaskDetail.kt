package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep

/**
 * PPT 任务详情。
 *
 * @property taskId 任务唯一标识
 * @property state 任务状态码
 * @property progress 生成进度
 * @property title PPT 标题
 * @property coverUrl PPT 封面缩略图地址
 * @property pageCount 页面数量
 * @property fileSize PPT 文件大小
 * @property genTime 生成时间
 * @property pptUrl PPT 文件下载地址
 * @property pdfUrl PDF 文件下载地址
 * @property longImageUrl 长图下载地址
 * @property errCode 错误码
 * @property errMessage 错误信息
 * @property refunded 本次任务是否已退点
 */
@Keep
data class PptTaskDetail(
    val taskId: String,
    val state: Int,
    val progress: Int = 0,
    val title: String = "",
    val coverUrl: String = "",
    val pageCount: Int = 0,
    val fileSize: Long = 0L,
    val genTime: Long = 0L,
    val pptUrl: String = "",
    val pdfUrl: String = "",
    val longImageUrl: String = "",
    val errCode: String = "",
    val errMessage: String = "",
    val refunded: Boolean = false,
    val projectId: String = "",
    val generatedPages: Int = 0,
    val totalPages: Int = 0,
    val pointCost: Long = 0L,
    val retryPointCost: Long = 0L,
    val pages: List<PptTaskPage> = emptyList()
) {
    /** 转成只含展示字段的轻量快照 */
    fun toSnapshot(): PptTaskSnapshot = PptTaskSnapshot(
        taskId,
        state,
        progress,
        title,
        coverUrl,
        fileSize,
        pageCount,
        errCode,
        refunded,
        generatedPages,
        totalPages,
        pointCost,
        // Deserialized instances may carry a null list despite the declared type
        pages ?: emptyList()
    )
}
