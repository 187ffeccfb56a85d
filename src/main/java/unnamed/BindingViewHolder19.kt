/*
 * Holds an ItemCarryProductImageBinding so adapters can reach its views directly.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder19(binding: ItemCarryProductImageBinding) : RecyclerView.ViewHolder(binding.root) {
    val binding: ItemCarryProductImageBinding = binding
}
