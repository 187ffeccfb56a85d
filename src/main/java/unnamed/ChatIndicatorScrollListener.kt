/*
 * Drives a chat indicator view from a RecyclerView's scroll events, using state kept on the
 * ChatIndicator controller. The start of a drag stamps lastUpdateTime. Each onScrolled turns dy
 * and the time since the last stamp into a speed, and a fast or large step makes the indicator
 * visible and cancels the pending updateRunnable. While the indicator is visible it is synced on
 * every step, and once scrolling goes idle the runnable is posted again after delayMillis.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChatIndicatorScrollListener(
    val controller: ChatIndicator
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                if (controller.homeView.viewBinding.chatIndicator.visibility == View.VISIBLE) {
                    controller.handler.removeCallbacks(controller.updateRunnable)
                }
                controller.lastUpdateTime = System.currentTimeMillis()
                controller.homeView.viewBinding.chatIndicator.visibility
            }

            RecyclerView.SCROLL_STATE_SETTLING -> {
                if (controller.homeView.viewBinding.chatIndicator.visibility == View.VISIBLE) {
                    controller.handler.removeCallbacks(controller.updateRunnable)
                }
            }

            RecyclerView.SCROLL_STATE_IDLE -> {
                if (controller.homeView.viewBinding.chatIndicator.visibility == View.VISIBLE) {
                    controller.handler.removeCallbacks(controller.updateRunnable)
                    // Removing the runnable first means repeated idle states do not stack up extra
                    // copies of updateRunnable on the handler.
                    controller.handler.postDelayed(controller.updateRunnable, controller.delayMillis)
                }
                // Zero means there is no timing baseline, so the first step of a later fling
                // reports a speed of 0.
                controller.lastUpdateTime = 0L
                controller.homeView.viewBinding.chatIndicator.visibility
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy == 0) return

        val now = System.currentTimeMillis()
        // Speed is in pixels per millisecond and needs a gap of more than 5 ms. For example, dy=60
        // after 20 ms gives 3.
        val velocity = if (controller.lastUpdateTime > 0 && (now - controller.lastUpdateTime) > 5) {
            val elapsedMs = now - controller.lastUpdateTime
            Math.abs(dy.toFloat() / elapsedMs)
        } else {
            0f
        }
        controller.lastUpdateTime = now

        // With a 900 px list, any single step over 300 px counts regardless of speed. The
        // indicator is only made visible when scrollPending is set.
        if (velocity >= controller.scale || Math.abs(dy) > recyclerView.height / 3) {
            if (controller.homeView.viewBinding.chatIndicator.visibility != View.VISIBLE && controller.scrollPending) {
                controller.homeView.viewBinding.chatIndicator.visibility = View.VISIBLE
            }
            controller.handler.removeCallbacks(controller.updateRunnable)
        }

        if (controller.homeView.viewBinding.chatIndicator.visibility == View.VISIBLE) {
            controller.syncIndicatorToScroll()
        }
    }
}
