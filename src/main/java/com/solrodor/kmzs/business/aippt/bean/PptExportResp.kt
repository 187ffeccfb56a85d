/*
 * Holds a Gson-mapped export response that can describe either a still-running export task or a
 * finished export, and classifies it. isCompleted needs a COMPLETED status in any letter case plus
 * a non-blank downloadUrl. isProcessing matches only the three waiting statuses. needsPolling
 * builds on isCompleted and on whether an exportTaskId exists.
 */
package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * PPT 导出响应结构（兼容任务模式与完成模式）。
 *
 * ## 任务模式
 * 导出尚未完成时，通过 `exportTaskId` 继续轮询导出状态。
 *
 * ## 完成模式
 * 导出完成时，`status` 为 COMPLETED，且 `downloadUrl` 可用。
 */
@Keep
data class PptExportResp(
    @SerializedName("taskId")
    val taskId: String = "",

    @SerializedName("projectId")
    val projectId: String = "",

    @SerializedName("exportType")
    val exportType: String = "",

    @SerializedName("downloadUrl")
    val downloadUrl: String = "",

    @SerializedName("exportTaskId")
    val exportTaskId: String = "",

    @SerializedName("statusUrl")
    val statusUrl: String = "",

    @SerializedName("status")
    val status: String = "",

    @SerializedName("progress")
    val progress: Progress? = null,

    @SerializedName("exports")
    val exports: PptTaskStatusResp.Exports? = null
) {
    /**
     * 导出进度对象。
     */
    @Keep
    data class Progress(
        @SerializedName("percent")
        val percent: Int = 0,

        @SerializedName("current_step")
        val currentStep: String = ""
    )

    companion object {
        /**
         * 等待导出开始。
         */
        const val STATUS_PENDING = "PENDING"

        /**
         * 导出正在处理中。
         */
        const val STATUS_PROCESSING = "PROCESSING"

        /**
         * 导出已进入队列。
         */
        const val STATUS_QUEUED = "QUEUED"

        /**
         * 导出完成。
         */
        const val STATUS_COMPLETED = "COMPLETED"

        /**
         * 导出失败。
         */
        const val STATUS_FAILED = "FAILED"
    }

    /**
     * 当前是否已经处于可下载完成态。
     */
    fun isCompleted(): Boolean {
        // A COMPLETED status with a blank downloadUrl still returns false here, so such a response
        // can still lead to polling.
        return status.equals(STATUS_COMPLETED, ignoreCase = true) && downloadUrl.isNotBlank()
    }

    /**
     * 当前是否仍处于异步处理中。
     */
    fun isProcessing(): Boolean {
        // FAILED, unknown and empty statuses return false; because status defaults to "", a
        // response without a status field is neither processing nor completed.
        return status.equals(STATUS_PENDING, ignoreCase = true) ||
                status.equals(STATUS_PROCESSING, ignoreCase = true) ||
                status.equals(STATUS_QUEUED, ignoreCase = true)
    }

    /**
     * 当前是否需要继续轮询。
     */
    fun needsPolling(): Boolean {
        // This ignores isProcessing: with a blank exportTaskId there is nothing to poll, so it
        // returns false even while unfinished.
        return !isCompleted() && exportTaskId.isNotBlank()
    }
}
