/*
 * Gson-mapped status response for a PPT generation task, converted into a PptTaskDetail for the
 * rest of the app. Every constructor parameter has a default, so Kotlin emits a no-argument
 * constructor and absent keys keep those defaults. The status string is upper-cased before it is
 * matched, both for the numeric state and for isTerminal. toPptTaskDetail derives progress from
 * the page counts and flattens the nested export objects into plain URL strings.
 */
package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * PPT 任务状态响应
 *
 * 包含任务当前状态、生成页数、积分信息以及导出文件地址。
 */
@Keep
data class PptTaskStatusResp(
    @SerializedName("taskId") val taskId: String = "",
    @SerializedName("status") val status: String = "",          // PROCESSING / COMPLETED / FAILED / PARTIAL_FAILED / CANCELLED
    @SerializedName("generatedPages") val generatedPages: Int = 0,
    @SerializedName("totalPages") val totalPages: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("coverImageUrl") val coverImageUrl: String = "",
    @SerializedName("pointCost") val pointCost: Long = 0,       // 积分消耗
    @SerializedName("retryPointCost") val retryPointCost: Long = 0,
    @SerializedName("errorCode") val errorCode: String = "",
    @SerializedName("refunded") val refunded: Boolean = false,
    @SerializedName("fileSize") val fileSize: Long = 0,         // 文件大小
    @SerializedName("genTime") val genTime: Long = 0,           // 生成耗时
    @SerializedName("exports") val exports: Exports? = null,
    @SerializedName("pages") val pages: List<PptTaskPage>? = null,
) {
    /**
     * Each export format is optional. The editable PPTX entry uses a snake_case key and carries
     * its own status and progress, but toPptTaskDetail does not read it.
     */
    @Keep
    data class Exports(
        @SerializedName("pptx") val pptx: ExportItem? = null,
        @SerializedName("pdf") val pdf: ExportItem? = null,
        @SerializedName("longImage") val longImage: ExportItem? = null,
        @SerializedName("editable_pptx") val editablePptx: EditablePptxExport? = null,
    )

    /** 可编辑 PPTX 导出信息 */
    @Keep
    data class EditablePptxExport(
        @SerializedName("status") val status: String = "",
        @SerializedName("fileName") val fileName: String = "",
        @SerializedName("downloadUrl") val downloadUrl: String = "",
        @SerializedName("exportTaskId") val exportTaskId: String = "",
        @SerializedName("statusUrl") val statusUrl: String = "",
        @SerializedName("progress") val progress: EditablePptxProgress? = null,
    )

    /**
     * The JSON key for the step name is current_step, so renaming the SerializedName would
     * silently leave it empty.
     */
    @Keep
    data class EditablePptxProgress(
        @SerializedName("percent") val percent: Int = 0,
        @SerializedName("current_step") val currentStep: String = "",
    )

    /**
     * toPptTaskDetail turns a missing ExportItem into an empty URL string.
     */
    @Keep
    data class ExportItem(
        @SerializedName("downloadUrl") val downloadUrl: String = "",
    )

    /** 映射 status 字符串到任务状态码（未知状态及处理中均为 0） */
    fun mapToTaskState(): Int = when (status.uppercase()) {
        /**
         * PROCESSING has no branch of its own, so it falls into else and gets 0, the same code as
         * any unrecognised status.
         */
        STATUS_COMPLETED -> 1
        STATUS_PARTIAL_FAILED -> 5
        STATUS_FAILED -> 2
        STATUS_CANCELLED -> 4
        else -> 0
    }

    /** 计算进度百分比 0-100 */
    private fun computeProgress(): Int {
        // A completed task reports 100 even if generatedPages is still behind totalPages.
        if (mapToTaskState() == 1) return 100
        // Integer division truncates, so 7 of 12 pages gives 700 / 12 = 58. The guard prevents
        // division by zero, and the clamp caps cases where generatedPages exceeds totalPages.
        return if (totalPages <= 0) 0 else (generatedPages * 100 / totalPages).coerceIn(0, 100)
    }

    /**
     * True for exactly the statuses that mapToTaskState maps to a non-zero code. Because of
     * uppercase(), a value such as "completed" also counts.
     */
    val isTerminal: Boolean
        get() = when (status.uppercase()) {
            "COMPLETED", "FAILED", "PARTIAL_FAILED", "CANCELLED" -> true
            else -> false
        }

    /** 转换为 PptTaskDetail */
    fun toPptTaskDetail(): PptTaskDetail {
        // pageCount clamps a negative total to 0, while totalPages is passed through unclamped. A
        // null pages list becomes an empty list.
        return PptTaskDetail(
            taskId = taskId,
            state = mapToTaskState(),
            progress = computeProgress(),
            title = title,
            coverUrl = coverImageUrl,
            pageCount = totalPages.coerceAtLeast(0),
            fileSize = fileSize,
            genTime = genTime,
            pptUrl = exports?.pptx?.downloadUrl ?: "",
            pdfUrl = exports?.pdf?.downloadUrl ?: "",
            longImageUrl = exports?.longImage?.downloadUrl ?: "",
            errCode = errorCode,
            refunded = refunded,
            generatedPages = generatedPages,
            totalPages = totalPages,
            pointCost = pointCost,
            retryPointCost = retryPointCost,
            pages = pages ?: emptyList(),
        )
    }

    /**
     * mapToTaskState compares the upper-cased status against these values, so they must stay upper
     * case.
     */
    companion object {
        const val STATUS_PROCESSING = "PROCESSING"
        const val STATUS_COMPLETED = "COMPLETED"
        const val STATUS_FAILED = "FAILED"
        const val STATUS_PARTIAL_FAILED = "PARTIAL_FAILED"
        const val STATUS_CANCELLED = "CANCELLED"
    }
}
