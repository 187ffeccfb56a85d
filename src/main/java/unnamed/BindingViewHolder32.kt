/*
 * RecyclerView holder that keeps an EmptyStateBinding and shows its root view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder32(val viewBinding: EmptyStateBinding) : RecyclerView.ViewHolder(viewBinding.root)
