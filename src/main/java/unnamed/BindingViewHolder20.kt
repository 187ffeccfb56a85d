/*
 * Holds an EmptyStateBinding as a RecyclerView row, with its root as the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder20(val binding: EmptyStateBinding) : RecyclerView.ViewHolder(binding.root)
