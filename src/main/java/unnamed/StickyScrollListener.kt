package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Sticky scroll listener: disable sticky on drag, re-enable at bottom; report whether the list can still scroll down.
 */
class StickyScrollListener(
    val owner: AiPptChatFragment,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
        when (newState) {
            // A user drag turns sticky off so the list stops following new content.
            RecyclerView.SCROLL_STATE_DRAGGING -> owner.stickyLayoutManager.stickyEnabled = false
            RecyclerView.SCROLL_STATE_IDLE -> {
                // Sticky returns only when scrolling stops at the very bottom.
                if (!rv.canScrollVertically(1)) {
                    owner.stickyLayoutManager.stickyEnabled = true
                }
            }
        }
    }

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        // Runs on every scroll step, including programmatic scrolls.
        val canScrollDown = rv.canScrollVertically(1)
        owner.animateToBottom(canScrollDown)
    }
}
