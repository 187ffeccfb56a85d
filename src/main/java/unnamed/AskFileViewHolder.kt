package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Holder whose item view is the root of the IndicatorItemBinding.
 */
class AskFileViewHolder(
    val viewBinding: IndicatorItemBinding
) : RecyclerView.ViewHolder(viewBinding.root) {
}
