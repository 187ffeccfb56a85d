package unnamed

import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView

internal class ActionRunnable(
    private val owner: HomeFragment2,
    private val action: Int
) : Runnable {

    /**
     * Actions 0 to 2 are fixed. Every other value runs the visible-item check.
     */
    override fun run() {
        when (action) {
            0 -> {
                val anchor = owner.anchorView
                // The popup needs an anchor view; without one, this action does nothing.
                if (anchor != null) {
                    owner.showIntentPopup(anchor)
                }
            }
            1 -> {
                RateDialog.DEFAULT_FLAG
                // requireActivity throws if the fragment is not attached when this runs.
                val activity = owner.fragment.requireActivity()
                ClawPptHelper.showGoodReviewDialog(activity)
            }
            2 -> {
                // The flag is cleared only if it is currently true; the result is ignored.
                owner.chatViewModel.pendingRefresh.compareAndSet(true, false)
            }
            else -> {
                val helper = owner.inputHelper
                if (helper != null) {
                    // The view must be a NestedHorRecyclerView, or the cast throws.
                    val recyclerView = owner.viewBinding.recyclerView as NestedHorRecyclerView
                    helper.checkVisibleItems(recyclerView)
                }
            }
        }
    }
}
