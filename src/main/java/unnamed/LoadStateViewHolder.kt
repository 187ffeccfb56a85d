/*
 * Reflects an AskFile's load status in its list item by showing or hiding a mask, a retry icon and
 * a progress bar.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

class LoadStateViewHolder(val viewBinding: ItemAskFileBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Every branch sets all three views, so a recycled holder never keeps visibility left over
     * from an earlier item.
     */
    fun bindLoadState(askFile: AskFile) {
        when (askFile.loadState) {
            // 加载失败
            2 -> {
                viewBinding.mask.visibility = View.VISIBLE
                viewBinding.ivRetryLoad.visibility = View.VISIBLE
                viewBinding.progressBar.visibility = View.GONE
            }

            // 加载中
            0 -> {
                viewBinding.mask.visibility = View.VISIBLE
                viewBinding.ivRetryLoad.visibility = View.GONE
                viewBinding.progressBar.visibility = View.VISIBLE
            }

            else -> {
                // Any loadState other than 0 or 2 is treated as loaded and clears the whole
                // overlay.
                viewBinding.mask.visibility = View.GONE
                viewBinding.ivRetryLoad.visibility = View.GONE
                viewBinding.progressBar.visibility = View.GONE
            }
        }
    }
}
