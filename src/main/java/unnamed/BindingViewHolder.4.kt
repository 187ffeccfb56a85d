package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the item binding; its root becomes the holder's item view.
 */
class BindingViewHolder(val viewBinding: ListItemBinding) : RecyclerView.ViewHolder(viewBinding.root)
