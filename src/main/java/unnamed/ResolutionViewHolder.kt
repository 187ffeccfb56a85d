package unnamed

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds one resolution row. The label is shown, and the container is marked selected only when it
 * equals the currently selected resolution string.
 */
class ResolutionViewHolder(val binding: EmptyStateBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindResolution(resolution: String, selectedResolution: String) {
        (binding.textView as AppCompatTextView).text = resolution
        (binding.container as ConstraintLayout).isSelected = selectedResolution == resolution
    }
}
