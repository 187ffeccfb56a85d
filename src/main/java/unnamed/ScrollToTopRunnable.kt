package unnamed

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollToTopRunnable(
    private val presenter: CarryVideoProductPresenter,
    private val scrollMode: Int
) : Runnable {
    override fun run() {
        // Mode 0 scrolls the RecyclerView; any other value scrolls the NestedScrollView.
        when (scrollMode) {
            0 -> {
                val layoutManager = (presenter.binding.recyclerView as RecyclerView).layoutManager as? LinearLayoutManager
                // A layout manager that is not a LinearLayoutManager makes this a no-op.
                layoutManager?.scrollToPositionWithOffset(0, 0)
            }

            else -> (presenter.binding.nestedScrollView as NestedScrollView).scrollTo(0, 0)
        }
    }
}

/** The presenter's talent list, the list that mode 0 scrolls back to its start. */
private val CarryVideoBinding.recyclerView get() = rvTalents

/** The presenter's form scroller, which every other mode scrolls back to its top. */
private val CarryVideoBinding.nestedScrollView get() = scrollContent
