package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of the AI PPT chat list: shows the "scroll to bottom" button while the list can
 * still scroll down, and keeps the time of the user's last drag.
 */
class PptChatScrollListener(val fragment: AiPptChatFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.lastScrollTime = System.currentTimeMillis()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        fragment.animateToBottom(recyclerView.canScrollVertically(1))
    }
}
