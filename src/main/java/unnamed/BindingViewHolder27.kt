package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the binding so the adapter reaches item views; itemView is its root.
 */
internal class BindingViewHolder27(val binding: ItemCarryTalentBinding) : RecyclerView.ViewHolder(binding.root)
