/*
 * Acts as one long-click listener type for several uses. kind decides how target, extra and
 * payload are cast and used. If kind and the argument types do not match, the listener fails with
 * ClassCastException when the view is clicked.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

/**
 * 多用途 OnLongClickListener，按 kind 分发：
 *   0: 以记录的 rawX / rawY 回调 onLongPress
 *   1: 在 HomeSectionAdapter 中向前查找所属会话后回调 onSelectionChanged
 *   其它（AgentActionBinder，无文件构造）见 LongClickListenerUnwired
 * 各情况都消费事件。
 */
class LongClickListener(
    val target: Any,
    val extra: Any,
    val kind: Int,
    val payload: Any
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val onLongPress = target as Function3<Float, Float, View, Unit>
                // The FloatRef holders are read at click time, so the most recently stored
                // coordinates are the ones passed.
                val rawX = extra as Ref.FloatRef
                val rawY = payload as Ref.FloatRef
                onLongPress.invoke(rawX.element, rawY.element, v!!)
                return true
            }
            1 -> {
                val vh = target as HistoryChildViewHolder
                val adapter = extra as HomeSectionAdapter
                val round = payload as HistoryUiRound
                val position = vh.bindingAdapterPosition
                // A holder that has no adapter position still reports the event as consumed and
                // runs no callback.
                if (position == RecyclerView.NO_POSITION) return true
                // 从上一项向前找最近的会话项，遇到分段项即停止
                val targetSession = run {
                    // Example: at position 5, if items 4 and 3 are neither group nor header items
                    // and item 2 is a HistoryGroupItem, item 2's session is reported.
                    for (i in position - 1 downTo 0) {
                        when (val item = adapter.items[i]) {
                            is HistoryGroupItem -> return@run item.session
                            is HistoryHeaderItem -> return@run null
                        }
                    }
                    null
                }
                // No callback runs when no session is found.
                targetSession?.let { adapter.onSelectionChanged.invoke(v!!, it, round) }
                return true
            }
            // The AgentActionBinder case, which no file builds, is in LongClickListenerUnwired.
            else -> return false
        }
    }
}
