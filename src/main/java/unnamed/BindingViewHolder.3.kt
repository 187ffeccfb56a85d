package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the binding for view access; its root becomes the item view.
 */
class BindingViewHolder(val vb: EmptyStateBinding) : RecyclerView.ViewHolder(vb.root)
