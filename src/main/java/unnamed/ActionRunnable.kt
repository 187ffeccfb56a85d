package unnamed

import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView

internal class ActionRunnable(
    private val owner: HomeFragment2,
    private val action: Int
) : Runnable {

    /**
     * Action 1 asks for a review; every other value runs the visible-item check (kinds 0 and 2 are in HomeFragment2Unwired).
     */
    override fun run() {
        when (action) {
            1 -> {
                RateDialog.DEFAULT_FLAG
                // requireActivity throws if the fragment is not attached when this runs.
                val activity = owner.fragment.requireActivity()
                ClawPptHelper.showGoodReviewDialog(activity)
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

/** The list of recommended prompts (the impression check reads its visible rows). */
private val FragmentHomeBinding.recyclerView get() = recommendChat
