/*
 * Handles taps in the chat-history dialog's grouped list. A child tap clears every group and
 * option, then selects one option and posts the updated chat record on the event bus. A long press
 * opens a popup at the pressed item.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.solrodor.kmzs.eventbus.EventMsg

class ChoiceClickListener(
    private val owner: ChatHistoryDialog
) : ChoiceSelectListener, ChoiceLongClickListener {

    override fun onChildClick(adapter: BaseGroupAdapter, groupId: Int, optionIndex: Int) {
        val dialog = owner
        // Clicks from any other adapter type are ignored.
        if (adapter !is HistorySectionAdapter) return
        val adapter2 = adapter
        val list = adapter2.groups
        var i = 0
        val size: Int = list.size
        // Every group is collapsed and every option deselected first, so exactly one option stays
        // selected afterwards.
        while (i < size) {
            val group = list[i]
            group.expanded = false
            val list2 = group.asks
            var i2 = 0
            val size2: Int = list2.size
            while (i2 < size2) {
                list2[i2].selected = false
                i2++
            }
            i++
        }
        // groupId and optionIndex are list positions, not ids; for example, 2 and 0 pick the first
        // ask of the third group, and out-of-range values throw.
        val g = list[groupId]
        val option = g.asks[optionIndex]
        option.selected = true
        adapter2.onHeaderListener()
        val bean = ChoiceRecordBean(g.chatAgentEntity.id, option.id)
        dialog.chatRecord.parseResultBean(bean)
        // Event code 39 carries the dialog's chatRecord after parseResultBean has applied the new
        // choice.
        val eventMsg = EventMsg(39, dialog.chatRecord)
        EventBusHolder.getInstance().post(eventMsg)
    }

    override fun onItemLongClick(holder: ChoiceItemViewHolder, i: Int, groupId: Int) {
        val dialog = owner
        // The agent id comes from the dialog's chatAdapter at position i, not from the holder, so
        // i must index that adapter's groups.
        val id = dialog.chatAdapter.groups[i].chatAgentEntity.id
        val content: View = holder.itemView
        dialog.showPopupAt(content, id, i, groupId)
    }
}
