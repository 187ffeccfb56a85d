package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the item binding so bind code reaches its views through the holder.
 */
class BindingViewHolder19(binding: ItemBinding3) : RecyclerView.ViewHolder(binding.root) {
    val binding: ItemBinding3 = binding
}
