/*
 * Handles a tap on a history list item. In editing mode it only updates the selected count.
 * Otherwise it logs a usage event. An AI PPT item resets the owner's choice record and opens slide
 * chat. Any other item becomes the sole selection and has its session id copied into the choice
 * record and posted to the view model. Both of these paths end by setting the loading flag to
 * true.
 */
package unnamed

import com.solrodor.kmzs.bean.ChoiceRecordBean

class HistoryItemSelectHandler(private val owner: HistoryFragment) :
    (ModelHistoryAdapter, String, Int, Boolean) -> Unit {
    override fun invoke(
        adapter: ModelHistoryAdapter,
        text: String,
        position: Int,
        editing: Boolean,
    ) {
        if (editing) {
            owner.updateSelectedCount(true)
        } else {
            Analytics.trackEventWithDefaults("dialogue_history_use")
            val item = adapter.items[position]
            if (item.isAiPpt) {
                owner.choiceRecord.reset()
                val context = owner.getFragment().requireContext()
                SlidesChatLauncher.openChatByEntry(
                    context = context,
                    sessionId = item.sessionId,
                    type = item.businessCode,
                )
                owner.historyViewModel.loadingLiveData.value = true
            } else {
                // Clearing first leaves exactly one item selected after the tap.
                adapter.clearSelection()
                val selected = adapter.items[position]
                selected.isSelected = true
                adapter.notifyDataChanged()

                val choiceRecordBean = ChoiceRecordBean(sessionId = selected.sessionId)

                owner.choiceRecord.parseResultBean(choiceRecordBean)
                val historyViewModel = owner.historyViewModel
                val recordBean = ChoiceRecordBean()
                recordBean.parseResultBean(choiceRecordBean)
                historyViewModel.run {
                    hasLoaded = true
                    eventLiveData.value = recordBean
                }
                owner.historyViewModel.loadingLiveData.value = true
            }
        }
    }
}
