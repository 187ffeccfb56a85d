/*
 * Asks the fragment for the next page whenever a scroll leaves the last visible item within the
 * final three positions.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表滚动监听。
 * 当剩余 ≤ 3 个 item 时触发 loadNextPage() 加载下一页。
 */
class PointRecordLoadMoreListener(
    private val listener: PointRecordFragment,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Lists without a LinearLayoutManager are ignored.
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val lastVisible = lm.findLastVisibleItemPosition()
        val totalCount = lm.itemCount
        // With 20 items the threshold is 16, so positions 17 to 19 trigger it. Each scroll event
        // past the threshold calls again, and an empty list (-1 > -4) triggers too.
        if (lastVisible > totalCount - 4) {
            listener.loadNextPage()
        }
    }
}
