/*
 * One click listener serves two screens, choosing by kind how to cast owner and item: kind 0
 * reports a retry event and hands the task to the holder, while any other kind toggles an
 * assistant round.
 */
package unnamed

import android.view.View

class ClickHandler(
    val owner: Any,
    val item: Any,
    val flag: Boolean,
    val kind: Int, // 0: 重试点击；其他: 展开/收起
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // 重试点击：上报埋点后回调
                val holder = owner as PptTaskViewHolder
                // A mismatched owner or item type throws ClassCastException here.
                val task = item as PptTaskItem
                Analytics.trackEventWithDefaults(
                    "talk_ppt_retry_click",
                    MapBuilder.of("point_insufficient", "from", "from", "point_insufficient"),
                    0, 4
                )
                holder.onInsufficientPoints(task, flag)
            }
            else -> {
                // 展开/收起：以取反后的状态回调
                val adapter = owner as ChatMessageAdapter2
                val round = item as AssistantRound
                // flag is fixed when the listener is built, so a listener that is not rebuilt
                // after the state changes sends a stale value.
                adapter.callbacks.onToggle(round.roundKey, !flag, round.thinkPhase)
            }
        }
    }
}
