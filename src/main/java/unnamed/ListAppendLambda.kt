/*
 * Paging callbacks for PointRecordFragment. Modes 0 and 1 take a loaded page, clear the loading
 * flag, append the records to the adapter and refresh the empty state. Any other mode treats its
 * argument as a clicked View and asks for the next page. The untyped invoke routes list modes to
 * the typed overload.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.PointRecordBean
import kotlin.jvm.internal.Lambda

class ListAppendLambda(
    val host: PointRecordFragment,
    val mode: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> invoke(p1 as List<Any?>?)
            1 -> invoke(p1 as List<Any?>?)
            else -> {
                // Any argument other than a View throws ClassCastException here.
                p1 as View
                host.loadNextPage()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun invoke(list: List<Any?>?) {
        when (mode) {
            0 -> {
                host.isLoading = false
                // A null page still resets loading and refreshes the empty state.
                if (list != null) {
                    host.adapter?.let {
                        // start is the first new position: with 10 existing records and 5 new
                        // ones, positions 10 to 14 are inserted.
                        val start = it.records.size
                        it.records.addAll(list as List<PointRecordBean>)
                        it.notifyItemRangeInserted(start, list.size)
                    }
                }
                host.updateEmptyState()
            }
            else -> {
                host.isLoading = false
                if (list != null) {
                    host.adapter?.let {
                        val start = it.records.size
                        it.records.addAll(list as List<PointRecordBean>)
                        it.notifyItemRangeInserted(start, list.size)
                    }
                }
                // Drops the trailing extra item when exactly one is shown beyond the data
                host.adapter?.let {
                    // Example: 8 records with an itemCount of 9 means row 8 follows the data and
                    // is removed.
                    if (it.itemCount == it.records.size + 1) {
                        it.hasMore = true
                        it.notifyItemRemoved(it.records.size)
                    }
                }
                host.updateEmptyState()
            }
        }
    }
}
