/*
 * Immutable chat block typed by Kind, whose completion is derived from its in-flight step ids.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep

/**
 * 对话中的一个 assistant 区块（思考 / 工具 / 审批 / 其他）。
 */
@Keep
data class ClawChatBlock(
    val blockId: String,
    val kind: Kind,
    val title: String = "",
    val text: String,
    val preview: String = "",
    val expanded: Boolean = false,
    val inflightStepIds: Set<String> = emptySet(),
    val lastDeltaSeq: Int = -1,
) {
    enum class Kind {
        THINKING,
        TOOL,
        APPROVAL,
        OTHER,
    }

    /**
     * Empty in-flight ids mean done, so a block built with the default empty set starts done.
     */
    val isDone: Boolean get() = inflightStepIds.isEmpty()
}
