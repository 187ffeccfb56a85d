/*
 * Models the rows of a conversation timeline as a sealed hierarchy: a header that summarizes
 * process steps, a turn-end state, thinking blocks, text segments and tool calls. Each subtype
 * supplies itemId and inProcess. The header and turn state use constant ids and always report
 * inProcess false. Thinking, text and tool items build their ids from a kind prefix plus partId.
 * Tool items can nest child items, and isBoxed picks which tools render as a box.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep

@Keep
sealed class ClawTimelineItem {
    /**
     * Identifies the item; ProcessHeader and TurnState return a constant, so every instance of
     * those kinds shares one id.
     */
    abstract val itemId: String
    abstract val inProcess: Boolean

    /** How a turn ended: normally, interrupted by the user, or failed. */
    enum class TurnOutcome { DONE, INTERRUPTED, FAILED }

    @Keep
    data class ProcessHeader(
        val featureCount: Int,
        val finished: Boolean,
        val expanded: Boolean,
        val manualExpanded: Boolean = false,
        val outcome: TurnOutcome = TurnOutcome.DONE,
    ) : ClawTimelineItem() {
        override val itemId: String get() = ID
        override val inProcess: Boolean get() = false
        /**
         * A count below SHOWN_MIN hides the header, so a featureCount of 1 gives false and 2 gives
         * true.
         */
        val shown: Boolean get() = featureCount >= SHOWN_MIN

        companion object {
            const val ID = "process-header"
            const val SHOWN_MIN = 2
        }
    }

    @Keep
    data class TurnState(
        val completedHint: Boolean = false,
        val completedText: String = "",
        val outcome: TurnOutcome = TurnOutcome.DONE,
    ) : ClawTimelineItem() {
        override val itemId: String get() = ID
        override val inProcess: Boolean get() = false

        companion object {
            const val ID = "turn-state"
        }
    }

    @Keep
    data class Thinking(
        val partId: String,
        val seq: Int = 0,
        val text: String = "",
        val lastDeltaSeq: Int = -1,
        val status: Status = Status.RUNNING,
        val expanded: Boolean = false,
        val manualExpanded: Boolean = false,
        override val inProcess: Boolean = true,
        val startedAtMillis: Long = 0L,
        val durationSec: Int = 0,
    ) : ClawTimelineItem() {
        /**
         * The prefix keeps thinking:abc distinct from text:abc and tool:abc when parts share the
         * partId abc.
         */
        override val itemId: String get() = "thinking:$partId"
        val segmentId: String get() = partId

        enum class Status { RUNNING, DONE, FAILED }
    }

    @Keep
    data class Text(
        val partId: String,
        val seq: Int = 0,
        val text: String,
        val streaming: Boolean = false,
        override val inProcess: Boolean = false,
        val lastDeltaSeq: Int = -1,
        var nodeViews: ArrayList<NodeViewEntity> = ArrayList(),
    ) : ClawTimelineItem() {
        override val itemId: String get() = "text:$partId"
        val segmentId: String get() = partId
    }

    @Keep
    data class Tool(
        val partId: String,
        val toolName: String,
        val nameKey: String? = null,
        val abstractName: String = "",
        val parentPartId: String? = null,
        val action: String = "",
        val command: String = "",
        val paramsText: String = "",
        val resultText: String = "",
        val errorText: String = "",
        val status: Status = Status.RUNNING,
        val expanded: Boolean = false,
        val manualExpanded: Boolean = false,
        override val inProcess: Boolean = true,
        val children: List<ClawTimelineItem> = emptyList(),
    ) : ClawTimelineItem() {
        override val itemId: String get() = "tool:$partId"
        val stepId: String get() = partId
        /**
         * Falls back to abstractName when command is empty or whitespace only.
         */
        val detail: String get() = command.ifBlank { abstractName }
        val boxed: Boolean get() = isBoxed(nameKey, toolName)

        enum class Status { RUNNING, SUCCESS, ERROR }

        companion object {
            // Agent and spawn-like tools are rendered as a box.
            fun isBoxed(nameKey: String?, toolName: String): Boolean {
                // A null nameKey compares unequal to "agent" here, so the check simply continues
                // instead of throwing.
                if (nameKey.equals("agent", ignoreCase = true)) return true
                // Normalizes spelling so, for example, " Sessions-Spawn " becomes "sessions_spawn"
                // and matches below.
                val name = toolName.trim().lowercase().replace('-', '_')
                return name == "agent" || name == "spawn" || name == "sessions_spawn" ||
                    name == "sessions_send" || name == "task" ||
                    (name.contains("subagent") && name != "subagents" && name != "subagents_cancel")
            }
        }
    }
}
