package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the binding so adapters reach the row's views directly.
 */
class ViewBindingHolder(val binding: EmptyBoxBinding) : RecyclerView.ViewHolder(binding.root)
