package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.solrodor.kmzs.bean.ClawAutomationBean

/**
 * Diff of the automation list before and after a state: the task rows (same task = same id) and
 * the footer row after them, which changes when its loading flag does.
 */
class TaskListDiffCallback(
    private val oldItems: List<ClawAutomationBean>,
    private val oldHasFooter: Boolean,
    private val adapter: ClawAutomationAdapter,
    private val newHasFooter: Boolean,
    private val oldLoadingMore: Boolean,
    private val newLoadingMore: Boolean,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size + if (oldHasFooter) 1 else 0

    override fun getNewListSize(): Int = adapter.items.size + if (newHasFooter) 1 else 0

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldFooter = oldItemPosition >= oldItems.size
        val newFooter = newItemPosition >= adapter.items.size
        if (oldFooter || newFooter) return oldFooter && newFooter
        val oldId = oldItems[oldItemPosition].id
        return oldId != null && oldId == adapter.items[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldItemPosition >= oldItems.size) return oldLoadingMore == newLoadingMore
        return oldItems[oldItemPosition] == adapter.items[newItemPosition]
    }
}
