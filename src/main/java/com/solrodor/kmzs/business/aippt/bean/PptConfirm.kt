/*
 * Models a confirm frame's payload as a mutable data class whose fields default to blank strings,
 * false or zero, so a partly filled frame still yields an instance.
 */
package com.solrodor.kmzs.business.aippt.bean

import androidx.annotation.Keep

/**
 * `confirm` 帧载荷。
 *
 * [outlineId] 缺省时降级用 [projectId]。
 */
@Keep
data class PptConfirm(
    var type: String = "",
    var confirmRequired: Boolean = false,
    var action: String = "",
    var outlineId: String = "",
    var projectId: String = "",
    var taskId: String = "",
    var sessionId: String = "",
    var title: String = "",
    var totalPages: Int = 0,
    var pointCost: Long = 0,
    var message: String = "",
) {
    /** 实际使用的 outlineId（缺省降级 projectId）。 */
    val resolvedOutlineId: String
        get() = outlineId.ifBlank { projectId }

    companion object {
        /**
         * Value to compare with type; the class never checks type itself.
         */
        const val TYPE_CONFIRM: String = "confirm"
        /**
         * Value to compare with action; action defaults to blank, so it only matches once set.
         */
        const val ACTION_GENERATE_PPT: String = "generate_ppt"
    }
}
