/*
 * Scroll listener that shows the owner's to-bottom button while the list can still scroll down. It
 * turns off the layout manager's sticky flag when the user starts dragging, and turns it back on
 * when scrolling stops at the bottom.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ScrollEndListener(
    private val owner: ToBottomButtonController,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                if (!recyclerView.canScrollVertically(1)) {
                    owner.layoutManager.stickyEnabled = true
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> owner.layoutManager.stickyEnabled = false
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val canScrollNext = recyclerView.canScrollVertically(1)
        owner.setButtonVisible(canScrollNext)
    }
}
