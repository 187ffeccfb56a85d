/*
 * Holds one chat turn as an immutable value: its role, timeline, streaming flags, ids, and any
 * error or notice. The helper methods read only these fields to decide on the bubble, loading
 * indicator, error text and vote id, and the top-level extensions apply the same timeline and
 * notice rules outside the class.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep

@Keep
data class ClawChatMessage(
    val localId: String,
    val groupId: String,
    val role: Role,
    val text: String = "",
    val modelId: String? = null,
    val modelLabel: String? = null,
    val timeline: List<ClawTimelineItem> = emptyList(),
    val blocks: List<ClawChatBlock> = emptyList(),
    val running: Boolean = false,
    val vote: VoteStatus = VoteStatus.UNKNOWN,
    val serverMessageId: String? = null,
    val clientMessageId: String? = null,
    val conversationId: String? = null,
    val responseId: String? = null,
    val replyToMessageId: String? = null,
    val seq: Long? = null,
    val createdAtMillis: Long = 0L,
    val thinkExpanded: Boolean = true,
    val thinkManualExpanded: Boolean = false,
    val thinkStartedAtMillis: Long = 0L,
    val thinkDurationSec: Int = 0,
    val terminal: Boolean = false,
    val textParts: Map<String, String> = emptyMap(),
    val textDeltaSeq: Map<String, Int> = emptyMap(),
    val nodeViews: List<NodeViewEntity> = emptyList(),
    val files: List<HomeFileBean> = emptyList(),
    val errorText: String? = null,
    val notice: Notice = Notice.NONE,
) {
    enum class Role { USER, ASSISTANT }

    enum class Notice { NONE, INTERRUPTED, FAILED }

    /**
     * Attached files and a shown process header count as content here, unlike in
     * containsGeneratedOutput; a timeline holding only blank text yields false.
     */
    fun hasBubbleContent(): Boolean {
        return files.isNotEmpty() || timeline.any { item ->
            when (item) {
                is ClawTimelineItem.Text -> item.text.isNotBlank()
                is ClawTimelineItem.Thinking,
                is ClawTimelineItem.Tool -> true
                is ClawTimelineItem.ProcessHeader -> item.shown
                else -> false
            }
        }
    }

    fun hasGeneratedOutput(): Boolean {
        return timeline.containsGeneratedOutput()
    }

    /**
     * Shows only for a running assistant message, and a notice or a non-blank error stops it.
     */
    fun showLoading(): Boolean {
        return role == Role.ASSISTANT
            && running
            && notice == Notice.NONE
            && errorText.isNullOrBlank()
    }

    /**
     * Returns the error only when the bubble has nothing else to show, so an error after partial
     * output stays hidden; a blank error counts as none.
     */
    fun visibleErrorText(): String? {
        val text = errorText?.takeIf { it.isNotBlank() } ?: return null
        return if (hasBubbleContent()) null else text
    }

    /**
     * Prefers serverMessageId and falls back to responseId, treating blank as missing; returns
     * null when both are null or blank.
     */
    fun voteMessageId(): String? {
        return serverMessageId?.takeIf { it.isNotBlank() }
            ?: responseId?.takeIf { it.isNotBlank() }
    }

    companion object {
        /**
         * The first non-NONE notice sticks: merging FAILED into INTERRUPTED keeps INTERRUPTED,
         * while NONE takes whatever arrives.
         */
        fun mergeNotice(current: Notice, incoming: Notice): Notice {
            return when {
                current == Notice.NONE -> incoming
                current == Notice.INTERRUPTED -> Notice.INTERRUPTED
                current == Notice.FAILED -> Notice.FAILED
                else -> incoming
            }
        }
    }
}

/** 列表中存在非空白文本、思考段或工具段时返回 true。 */
fun List<ClawTimelineItem>.containsGeneratedOutput(): Boolean =
    any { it is ClawTimelineItem.Text && it.text.isNotBlank() ||
          it is ClawTimelineItem.Thinking ||
          it is ClawTimelineItem.Tool }

/** 将 Notice 映射为回合结果。 */
fun ClawChatMessage.Notice.toTurnOutcome(): ClawTimelineItem.TurnOutcome = when (this) {
    ClawChatMessage.Notice.INTERRUPTED -> ClawTimelineItem.TurnOutcome.INTERRUPTED
    ClawChatMessage.Notice.FAILED -> ClawTimelineItem.TurnOutcome.FAILED
    ClawChatMessage.Notice.NONE -> ClawTimelineItem.TurnOutcome.DONE
}
