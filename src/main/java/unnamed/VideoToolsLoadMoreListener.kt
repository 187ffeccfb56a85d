/*
 * Forwards every scroll callback, including zero-distance ones, to the owner's checkLoadMore with
 * the scrolled RecyclerView.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/** 列表滑动时检查是否需要加载更多。 */
class VideoToolsLoadMoreListener(private val owner: VideoToolsListFragment2) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        owner.checkLoadMore(recyclerView)
    }
}
