package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Watches the chat list to release end-following on drag and to show or hide the scroll-to-bottom
 * button.
 */
class ScrollBottomButtonListener(private val host: ChatDetailFragment2) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutManager = host.layoutManager
        // A user drag releases the list from following its last item
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && layoutManager != null) {
            layoutManager.stickToEnd = false
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val binding = host.binding ?: return
        val layoutManager = host.layoutManager ?: return

        val fl = binding.toBottom as FrameLayout

        // An empty list gives -1; no view is found, and the button is not shown.
        val lastVisiblePosition = layoutManager.itemCount - 1
        val lastView = layoutManager.findViewByPosition(lastVisiblePosition)
        if (lastView != null) {
            // The visible end depends on clipToPadding; bottomOffset adds slack. If the last
            // item's bottom is past this limit, the list is not at the bottom.
            val lastDesiredLimit = if (layoutManager.clipToPadding) {
                layoutManager.orientationHelper.endAfterPadding
            } else {
                layoutManager.orientationHelper.end
            } + ScrollThresholds.bottomOffset
            // The visibility checks start each show or hide once per change, not on every scroll
            // frame; any running animation is cancelled first.
            if (lastView.bottom > lastDesiredLimit && fl.visibility != View.VISIBLE) {
                host.animator?.cancel()
                host.animator = ViewAnimations.animateScale(fl, true)
            } else if (lastView.bottom <= lastDesiredLimit && fl.visibility == View.VISIBLE) {
                host.animator?.cancel()
                host.animator = ViewAnimations.animateScale(fl, false)
            }
        } else if (lastVisiblePosition >= 0) {
            // The last item is not laid out, so it is far off screen and the button must show.
            if (fl.visibility != View.VISIBLE) {
                host.animator?.cancel()
                host.animator = ViewAnimations.animateScale(fl, true)
            }
        }
    }
}

/** Slack below the list's visible end before the scroll-to-bottom button shows, as the chat box lists use. */
object ScrollThresholds {
    val bottomOffset: Int get() = ChatBoxAdapter.ITEM_SPACING_DP
}

/** Whether the list follows its last item ([WeltLastLinearLayoutManager.stickBottom]); a drag clears it. */
var com.solrodor.kmzs.widget.WeltLastLinearLayoutManager.stickToEnd: Boolean
    get() = stickBottom
    set(value) {
        stickBottom = value
    }
