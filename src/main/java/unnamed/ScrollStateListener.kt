/*
 * Links RecyclerView scroll-state changes to the dispatcher's handler, its autoScroller task and
 * the adapter's chrome visibility.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/** 滚动时取消延迟任务并立即通知；停止滚动 3 秒后再执行延迟任务。 */
internal class ScrollStateListener(private val owner: ChatAdapterDispatcher) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val dispatcher = owner
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            dispatcher.handler.removeCallbacks(dispatcher.autoScroller)
            dispatcher.adapter.setChromeVisible(true)
            return
        }
        // Removing the task before posting keeps at most one pending post, so each idle event
        // restarts the 3000 ms countdown.
        dispatcher.handler.removeCallbacks(dispatcher.autoScroller)
        dispatcher.handler.postDelayed(dispatcher.autoScroller, 3000L)
    }
}
