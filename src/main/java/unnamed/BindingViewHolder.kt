package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Holder with no bind logic. Callers reach its views through viewBinding (also named binding
 * and vb); its root becomes the item view.
 */
class BindingViewHolder<VB : ViewBinding>(
    val viewBinding: VB,
) : RecyclerView.ViewHolder(viewBinding.root) {
    val binding: VB get() = viewBinding
    val vb: VB get() = viewBinding
}
