package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Holder with no bind logic. Callers reach its views through viewBinding.
 */
class BindingViewHolder(
    val viewBinding: ChatItemViewBinding,
) : RecyclerView.ViewHolder(viewBinding.root)
