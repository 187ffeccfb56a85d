/*
 * Forwards every onScrolled call to loadMoreOnScroll, including layout-triggered ones where dx and
 * dy are both 0.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * 滚动监听：滚动时把 RecyclerView 交给 FlowOwner 处理。
 */
class RecyclerScrollForwarder(private val owner: FlowOwner) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        owner.loadMoreOnScroll(recyclerView)
    }
}
