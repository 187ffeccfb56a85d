package unnamed

import androidx.recyclerview.widget.RecyclerView
import android.view.View

class ChatScrollListener(val owner: ChatIndicator) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // 0, 1 and 2 are RecyclerView's idle, dragging and settling states.
        when (newState) {
            0 -> {
                // On idle the update is rescheduled after
                // delayMillis; removing it first keeps only one pending.
                if (this.owner.homeView.viewBinding.chatIndicator.getVisibility() == View.VISIBLE) {
                    this.owner.handler.removeCallbacks(this.owner.updateRunnable)
                    this.owner.handler.postDelayed(this.owner.updateRunnable, this.owner.delayMillis)
                }
            }
            1 -> {
                // While the list is dragged or settling, any pending update is cancelled.
                if (this.owner.homeView.viewBinding.chatIndicator.getVisibility() == View.VISIBLE) {
                    this.owner.handler.removeCallbacks(this.owner.updateRunnable)
                }
            }
            2 -> {
                if (this.owner.homeView.viewBinding.chatIndicator.getVisibility() == View.VISIBLE) {
                    this.owner.handler.removeCallbacks(this.owner.updateRunnable)
                }
            }
        }
    }


}
