package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job

class AskFileRowViewHolder(
    private val adapter: AskFileAdapter5,
    internal val binding: ItemAskFileBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val defaultViewType = 0
    }

    var item: Job? = null

    /**
     * Upload status 0 (uploading) shows the mask with a spinner. 2 (failed) shows the mask with a retry icon. Any other
     * value hides all three.
     */
    fun updateLoadState(state: AskFile) {
        when (state.status) {
            0 -> {
                binding.mask.visibility = View.VISIBLE
                binding.ivRetryLoad.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }

            2 -> {
                binding.mask.visibility = View.VISIBLE
                binding.ivRetryLoad.visibility = View.VISIBLE

                binding.progressBar.visibility = View.GONE
            }

            else -> {

                binding.mask.visibility = View.GONE
                binding.ivRetryLoad.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
            }
        }
    }
}
