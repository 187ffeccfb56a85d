/*
 * Runs one of six actions on InterAgentFragment, chosen by kind. The value is cast to View,
 * EditModel or Int and passed to the matching onClick extension, which reads kind again. The
 * actions change the history selection and batch-edit mode, reset the edit state, scroll, or
 * prompt for deletion.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class PanelActionHandler(
    private val panel: InterAgentFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * A value of the wrong type for its kind makes the cast throw; kinds 0 and 1 also need a
     * non-null View.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (value as View).onClick()
            1 -> (value as View).onClick()
            2 -> (value as EditModel?).onClick()
            3 -> (value as Int?).onClick()
            4 -> (value as Int?).onClick()
            else -> (value as Int?).onClick()
        }
    }

    private fun View.onClick() {
        when (kind) {
            0 -> with(panel) {
                // Each item's checked flag follows the new allSelected value. The payload "choice"
                // then rebinds every row in part.
                allSelected = !allSelected
                historyAdapter.items.forEach { data ->
                    (data as HomeAgentHistoryBean).checked = allSelected
                }
                updateSelectAllText()
                updateSelectionCount(false)
                historyAdapter.notifyItemRangeChanged(0, historyAdapter.itemCount, "choice")
            }
            else -> with(panel) {
                pageViewModel.editModelState.value = EditModel.MODEL_NORMAL
            }
        }
    }

    private fun EditModel?.onClick() {
        with(panel) {
            // A null mode counts as normal: the selection is cleared and the adapter falls back to
            // MODEL_NORMAL.
            if (this@onClick == null || this@onClick == EditModel.MODEL_NORMAL) {
                allSelected = false
                historyAdapter.items.forEach { data -> (data as HomeAgentHistoryBean).checked = false }
            }
            historyAdapter.apply {
                batchEdit = if (this@onClick != null) this@onClick else EditModel.MODEL_NORMAL
                notifyItemRangeChanged(0, itemCount, "choice")
            }
            binding?.apply {
                llHistoryEdit.visibility = if (historyAdapter.isBatchEdit()) View.VISIBLE else View.GONE
                updateSelectAllText()
                if (historyAdapter.isBatchEdit()) {
                    updateSelectionCount(false)
                }
            }
            // The back callback is enabled only during batch edit, and agentViewModel gets the
            // same flag.
            backCallback.isEnabled = historyAdapter.isBatchEdit()
            agentViewModel.batchEditEnabled.setValue(historyAdapter.isBatchEdit())
        }
    }

    private fun Int?.onClick() {
        with(panel) {
            // Only the value 1 acts. For example, kind 5 with 1 clears the selected history and
            // opens the delete confirmation.
            when (kind) {
                3 -> {
                    if (this@onClick == 1) {
                        fragment.lifecycleScope.launch { scrollToTop() }
                    }
                }
                4 -> {
                    if (this@onClick == 1) {
                        pageViewModel.editModelState.value = EditModel.MODEL_NORMAL
                    }
                }
                else -> {
                    if (this@onClick == 1) {
                        historyViewModel.selectedHistory.value = null
                        showDeleteConfirm(-1, null)
                    }
                }
            }
        }
    }
}
