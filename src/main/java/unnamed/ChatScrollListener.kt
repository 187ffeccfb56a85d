/*
 * Pauses and restarts the owner's delayed updateRunnable as the list scrolls, but only while the
 * chat indicator is visible. Dragging or settling cancels the pending run, and coming to rest
 * posts it again after delayMillis. The handler, the runnable and the delay all belong to the
 * owner.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import android.view.View

class ChatScrollListener(val owner: ChatIndicator) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // On idle the update is rescheduled after
                // delayMillis; removing it first keeps only one pending.
                if (this.owner.homeView.viewBinding.chatIndicator.getVisibility() == View.VISIBLE) {
                    this.owner.handler.removeCallbacks(this.owner.updateRunnable)
                    this.owner.handler.postDelayed(this.owner.updateRunnable, this.owner.delayMillis)
                }
            }
            // Dragging and settling only cancel the run. Nothing is posted again until the list
            // reaches idle.
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                if (this.owner.homeView.viewBinding.chatIndicator.getVisibility() == View.VISIBLE) {
                    this.owner.handler.removeCallbacks(this.owner.updateRunnable)
                }
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                if (this.owner.homeView.viewBinding.chatIndicator.getVisibility() == View.VISIBLE) {
                    this.owner.handler.removeCallbacks(this.owner.updateRunnable)
                }
            }
        }
    }


}
