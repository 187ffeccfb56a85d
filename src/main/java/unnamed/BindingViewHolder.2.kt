package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the binding so the adapter can reach its views directly.
 */
class BindingViewHolder(
    val binding: ActivityEditImageBinding
) : RecyclerView.ViewHolder(binding.root)
