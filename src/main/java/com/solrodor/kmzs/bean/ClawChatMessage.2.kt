package com.solrodor.kmzs.bean

/** 列表中存在非空白文本、思考段或工具段时返回 true。 */
fun List<ClawTimelineItem>.containsGeneratedOutput(): Boolean =
    any { it is ClawTimelineItem.Text && it.text.isNotBlank() ||
          it is ClawTimelineItem.Thinking ||
          it is ClawTimelineItem.Tool }

/** 将 Notice 映射为回合结果。 */
fun ClawChatMessage.Notice.toTurnOutcome(): ClawTimelineItem.TurnOutcome = when (this) {
    ClawChatMessage.Notice.INTERRUPTED -> ClawTimelineItem.TurnOutcome.INTERRUPTED
    ClawChatMessage.Notice.FAILED -> ClawTimelineItem.TurnOutcome.FAILED
    // A message with no notice counts as a completed turn, so NONE becomes DONE rather than a
    // failure.
    ClawChatMessage.Notice.NONE -> ClawTimelineItem.TurnOutcome.DONE
}
