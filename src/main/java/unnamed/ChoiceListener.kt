/*
 * Handles taps, long presses and load-more for the grouped history list of a HistoryFragment.
 * Outside batch edit mode, a tap selects a single round, copies it into the fragment's
 * choiceRecord and posts a separate bean through the history view model with loading switched on.
 * In batch edit mode, a tap toggles the round's check and keeps the group's check in step. Groups
 * whose rounds have not loaded with SUCCESS ignore taps and long presses.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

class ChoiceListener(private val owner: HistoryFragment) : ChoiceSelectListener, ChoiceLongClickListener, OnLoadMoreListener {

    override fun onChildClick(adapter: BaseGroupAdapter, groupPosition: Int, childPosition: Int) {
        if (adapter !is ModelHistoryAdapter) return
        val group = adapter.items.getOrNull(groupPosition) ?: return
        if (group.roundsLoadState != LoadState4.SUCCESS) return
        if (!adapter.isBatchEditMode()) {
            Analytics.trackEvent("dialogue_history_use", null)
            adapter.clearSelection()
            val round = adapter.items[groupPosition].rounds[childPosition]
            round.isSelected = true
            adapter.notifyDataChanged()
            val recordBean = ChoiceRecordBean(sessionId = round.sessionId, messageId = round.messageId)
            owner.choiceRecord.parseResultBean(recordBean)
            val viewModel = owner.historyViewModel
            // eventLiveData gets its own bean, filled from recordBean, rather than the fragment's
            // choiceRecord object.
            val copyBean = ChoiceRecordBean()
            copyBean.parseResultBean(recordBean)
            // hasLoaded is set before eventLiveData changes, so observers of the new value see
            // it as a record picked from history.
            viewModel.hasLoaded = true
            viewModel.eventLiveData.value = copyBean
            owner.historyViewModel.loadingLiveData.value = true
        } else {
            group.rounds[childPosition].isChecked = !group.rounds[childPosition].isChecked
            // A group counts as checked only when every round is checked. An empty rounds list
            // also gives true, because all on an empty list is true.
            group.isChecked = group.rounds.all { it.isChecked }
            owner.updateSelectedCount(true)
            adapter.notifyGroupChanged(groupPosition)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // RefreshLoader runs in the fragment's lifecycleScope, so the work is cancelled when that
        // lifecycle is destroyed.
        CoroutineLauncher.launch(owner.fragment.lifecycleScope, block = { RefreshLoader(owner).run() })
    }

    override fun onItemLongClick(holder: ChoiceItemViewHolder, groupPosition: Int, childPosition: Int) {
        val group = owner.adapter.items.getOrNull(groupPosition) ?: return
        if (group.roundsLoadState != LoadState4.SUCCESS) return
        // No item menu opens in batch edit mode. The menu gets the group's sessionId and both
        // positions.
        if (owner.adapter.isBatchEditMode()) return
        val itemView = holder.itemView
        owner.showItemMenu(holder.itemView, group.sessionId, groupPosition, childPosition)
    }
}
