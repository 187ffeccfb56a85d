/*
 * Binds a file item in a chat file list to one of two visual layouts and to an overlay that shows
 * its upload progress. The layout depends on the adapter's selectable and readOnly flags, while
 * the overlay depends only on the item's uploadState, so the two methods are independent and each
 * must be called again when its own input changes.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import com.solrodor.kmzs.R

class AskFileViewHolder2(
    val adapter: ChatFileAdapter,
    val viewBinding: ItemAskFileBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Holds a coroutine Job slot for this holder; nothing in this class sets, reads or cancels it.
     */
    var listener: Job? = null

    /**
     * Two layouts. When adapter.selectable and not readOnly, it shows a 50dp icon-only tile with
     * fileInfo hidden. Otherwise it shows a 200x75dp card with a 36dp icon inset 10dp.
     */
    fun applyLayoutForState() {
        // Both branches set every property the other branch touches, so a recycled holder never
        // keeps the sizes, margin or backgrounds of its previous state.
        if (adapter.selectable && !adapter.readOnly) {
            viewBinding.fileInfo.visibility = View.GONE
            viewBinding.container.setBackgroundResource(R.drawable.bg_transparent)
            val containerLp = viewBinding.container.layoutParams
            containerLp.width = CoroutineLauncher.dpToPx(50)
            containerLp.height = CoroutineLauncher.dpToPx(50)
            // The layout params are assigned back rather than only mutated, because setting them
            // makes the view request a new layout with the changed size.
            viewBinding.container.layoutParams = containerLp
            // The cast requires the icon's parent to supply margin-aware params; any other params
            // type throws ClassCastException here.
            val iconLp = viewBinding.icon.layoutParams as ViewGroup.MarginLayoutParams
            iconLp.width = CoroutineLauncher.dpToPx(50)
            iconLp.height = CoroutineLauncher.dpToPx(50)
            iconLp.marginStart = 0
            viewBinding.icon.layoutParams = iconLp
            viewBinding.mask.setBackgroundResource(R.drawable.bg_radius_mask_8)
        } else {
            viewBinding.fileInfo.visibility = View.VISIBLE
            viewBinding.container.setBackgroundResource(R.drawable.bg_ask_file)
            val containerLp = viewBinding.container.layoutParams
            containerLp.width = CoroutineLauncher.dpToPx(200)
            containerLp.height = CoroutineLauncher.dpToPx(75)
            viewBinding.container.layoutParams = containerLp
            val iconLp = viewBinding.icon.layoutParams as ViewGroup.MarginLayoutParams
            iconLp.width = CoroutineLauncher.dpToPx(36)
            iconLp.height = CoroutineLauncher.dpToPx(36)
            iconLp.marginStart = CoroutineLauncher.dpToPx(10)
            viewBinding.icon.layoutParams = iconLp
            viewBinding.mask.setBackgroundResource(R.drawable.bg_radius_mask_12)
        }
    }

    /**
     * uploadState 2 shows the mask with the retry button. 0 shows the mask with the progress bar.
     * Any other value hides all three.
     */
    fun updateLoadingState(askFile: AskFile) {
        // Each branch sets all three views, so a holder rebound from a failed item to an uploaded
        // one hides the retry button as well as the mask.
        when (askFile.uploadState) {
            2 -> {
                viewBinding.mask.visibility = View.VISIBLE
                viewBinding.ivRetryLoad.visibility = View.VISIBLE
                viewBinding.progressBar.visibility = View.GONE

            }
            0 -> {
                viewBinding.mask.visibility = View.VISIBLE
                viewBinding.ivRetryLoad.visibility = View.GONE
                viewBinding.progressBar.visibility = View.VISIBLE
            }
            else -> {
                viewBinding.mask.visibility = View.GONE
                viewBinding.ivRetryLoad.visibility = View.GONE
                viewBinding.progressBar.visibility = View.GONE
            }
        }
    }
}
