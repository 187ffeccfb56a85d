/*
 * RecyclerView holder that wraps the root of an EmptyStateBinding and keeps the binding so its
 * child views can be reached when binding data.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class DocInputViewHolder(binding: EmptyStateBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val binding: EmptyStateBinding = binding
}
