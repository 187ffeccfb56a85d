/*
 * Connects list events to a PptIntentPickerSheet; an item click reaches the host only as a call to
 * refreshTitle with no arguments, so the clicked entity and position are dropped.
 */
package unnamed

import android.view.View

/** 列表回调：点击条目时刷新宿主，其余回调不处理 */
class ChatListenerAdapter(private val host: PptIntentPickerSheet) : AdapterListener2 {

    override fun onItemViewClick(view: View, chatContentEntity: PptDraftState) {}

    override fun onItemSelected(chatContentEntity: PptDraftState) {}

    override fun onItemClick(chatContentEntity: PptDraftState, position: Int) {
        host.refreshTitle()
    }

    override fun onItemLongClick(chatContentEntity: PptDraftState) {}

    override fun onListChanged(chatTalents: ArrayList<PptDraftState>?) {}
    override fun onEmpty() {}
    override fun onRetry() {}
}
