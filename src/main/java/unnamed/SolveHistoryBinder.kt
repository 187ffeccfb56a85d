/*
 * Wraps one of three actions for the solve history page, chosen by index. Index 0 deletes all
 * records, and only when the list is non-empty. Index 1 flips the sort order, then updates the
 * icon, label and grouped rows and reports the click. Any other index inflates the page layout and
 * returns a binding, but only if every required child view is found.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.StatusBar
import kotlinx.coroutines.launch

/** 按 index 分派：0 清空记录，1 切换排序，其余创建页面视图绑定。 */
class SolveHistoryBinder(
    private val owner: SolveHistoryFragment,
    private val index: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (index) {
            // For these two indexes the work happens in runAction, and Unit is the lambda's return
            // value.
            0, 1 -> {
                runAction()
                return Unit
            }
            else -> {
                // The view is inflated with no parent, so its root layout params are not resolved
                // against a container.
                val view = owner.activity().layoutInflater.inflate(R.layout.activity_solve_history_layout, null, false)
                // id is reassigned before each lookup, so when a lookup fails it still names the
                // first missing view.
                var id = R.id.ivBack
                val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (ivBack != null) {
                    id = R.id.ivDel
                    val ivDel = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (ivDel != null) {
                        id = R.id.ivSort
                        val ivSort = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                        if (ivSort != null) {
                            // The root is cast to ConstraintLayout before the remaining checks, so
                            // a root of any other type throws ClassCastException first.
                            val root = view as ConstraintLayout
                            id = R.id.recyclerView
                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                            if (recyclerView != null) {
                                id = R.id.statusBar
                                // statusBar and tvTitle must exist, but they are not passed into
                                // the binding.
                                if (ViewBindings.findChildViewById<StatusBar>(view, id) != null) {
                                    id = R.id.tvSort
                                    val tvSort = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                    if (tvSort != null) {
                                        id = R.id.tvTitle
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                                            return SolveHistoryBinding(root, ivBack, ivDel, ivSort, recyclerView, tvSort)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This point is reached only when a lookup returned null, and the message names
                // that view's resource.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
    }

    /**
     * Index 0 deletes records; any other index toggles the sort.
     */
    fun runAction() {
        when (index) {
            0 -> {
                val viewModel = owner.viewModel() as SolveHistoryViewModel?
                if (viewModel != null) {
                    val history = viewModel.userSolveRecords.value as List<*>
                    // An empty history launches no delete coroutine.
                    if (history.isNotEmpty()) {
                        viewModel.viewModelScope.launch {
                            DeleteSolveHistoryTask(history, viewModel).invoke()
                        }
                    }
                }
            }
            else -> {
                // For example, going from ascending to descending picks the desc icon and string,
                // and the event reports "desc".
                owner.descending = !owner.descending
                owner.binding()
                    .ivSort
                    .setImageResource(
                        if (owner.descending) {
                            R.drawable.icon_time_order_desc_img
                        } else {
                            R.drawable.icon_time_order_asc_img
                        }
                    )
                owner.binding().tvSort.setText(
                    if (owner.descending) {
                        R.string.str_solve_history_sort_desc
                    } else {
                        R.string.str_solve_history_sort_asc
                    }
                )
                // Rows are re-submitted from owner.items after the flag flips, so the grouping is
                // rebuilt in the new order.
                val listener = owner.items
                val delegate = owner
                delegate.submitGroupedRows(listener)
                val method = if (delegate.descending) "desc" else "asc"
                EventReporter.report(
                    "solvehistory_sort_click",
                    ParamHelper.singleParam(method, "sortOrder", "sort_order", method),
                    0,
                    4
                )
            }
        }
    }
}
