/*
 * Shows or hides a chat list's to-bottom button while the list scrolls, and turns off bottom
 * pinning once the user starts dragging. Each change cancels the holder's running fadeAnimator
 * before starting a new one. Nothing is animated when the button's visibility already matches.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ScrollToBottomListener(private val viewHolder: SealViewHolder) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val manager = viewHolder.layoutManager
        // The view is null when the last item is not laid out. If the list is empty, the button
        // hides; otherwise it shows.
        val last = manager.findViewByPosition(manager.getItemCount() - 1)
        val binding = viewHolder.binding
        if (last != null) {
            // With clipToPadding set, the limit is the end minus the bottom padding; otherwise it
            // is the full end.
            val baseLimit = if (manager.clipToPadding) manager.orientationHelper.endAfterPadding else manager.orientationHelper.end
            // With end 1000 and spacing 16, the limit is 1016, so a last-item bottom of 1020 shows
            // the button and 1010 hides it.
            val topLimit = baseLimit + ITEM_SPACING_DP
            if (last.bottom > topLimit) {
                if (binding.toBottom.visibility != View.VISIBLE) {
                    viewHolder.fadeAnimator?.cancel()
                    viewHolder.fadeAnimator = ViewAnimations.animateScale(binding.toBottom, true)
                }
            } else {
                if (binding.toBottom.visibility == View.VISIBLE) {
                    viewHolder.fadeAnimator?.cancel()
                    viewHolder.fadeAnimator = ViewAnimations.animateScale(binding.toBottom, false)
                }
            }
        } else {
            if (manager.getItemCount() == 0) {
                if (binding.toBottom.visibility == View.VISIBLE) {
                    viewHolder.fadeAnimator?.cancel()
                    viewHolder.fadeAnimator = ViewAnimations.animateScale(binding.toBottom, false)
                }
            } else {
                if (binding.toBottom.visibility != View.VISIBLE) {
                    viewHolder.fadeAnimator?.cancel()
                    viewHolder.fadeAnimator = ViewAnimations.animateScale(binding.toBottom, true)
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only a user drag unpins the list; flings and programmatic scrolls leave stickBottom as
        // it is.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            viewHolder.layoutManager.setStickToBottom(false)
        }
    }
}

/** The extra room below the last item before the to-bottom button shows (see [ChatBoxAdapter]). */
private val ITEM_SPACING_DP: Int get() = ChatBoxAdapter.ITEM_SPACING_DP

/** Turns keeping the list pinned to its last item on or off. */
internal fun com.solrodor.kmzs.widget.WeltLastLinearLayoutManager.setStickToBottom(stick: Boolean) {
    stickBottom = stick
}
