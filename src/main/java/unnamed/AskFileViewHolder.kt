/*
 * Holds row bindings. The indicator holder only keeps its binding, while AskFileViewHolder, rooted
 * at constraintRoot, sets the visibility of body, layout and footer from a file's upload state.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class IndicatorViewHolder(
    val binding: IndicatorItemBinding
) : RecyclerView.ViewHolder(binding.root) {
}

class AskFileViewHolder(val binding: WebUrlItemBinding) : RecyclerView.ViewHolder(
    binding.constraintRoot
) {
    fun bind(askFile: AskFile) {
        // State 2 shows body and layout, state 0 shows body and footer, and any other value hides
        // all three.
        if (askFile.uploadState == 2) {
            binding.body.visibility = View.VISIBLE
            binding.layout.visibility = View.VISIBLE
            binding.footer.visibility = View.GONE
        } else if (askFile.uploadState == 0) {
            binding.body.visibility = View.VISIBLE
            binding.layout.visibility = View.GONE
            binding.footer.visibility = View.VISIBLE
        } else {
            binding.body.visibility = View.GONE
            binding.layout.visibility = View.GONE
            binding.footer.visibility = View.GONE
        }
    }
}
