/*
 * Keeps the workbench list's sticky behaviour, saved anchor and paging in step with scrolling.
 * Dragging turns sticky off, and nothing here turns it back on.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/** 滚动监听：拖动时关闭吸底，停止或滚动时刷新锚点与分页。 */
class ClawWorkbenchScrollListener(
    private val owner: ClawWorkbenchFragment,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            owner.layoutManager?.setStickyEnabled(false)
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            owner.saveScrollAnchor()
            owner.maybeLoadNextPage()
        }
    }

    /**
     * Runs on every scroll delta, so the button, anchor and paging check repeat many times in one
     * fling; idle runs the last two once more.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        owner.updateScrollButton()
        owner.saveScrollAnchor()
        owner.maybeLoadNextPage()
    }
}
