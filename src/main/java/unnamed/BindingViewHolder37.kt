/*
 * RecyclerView holder that keeps its ChipItemBinding, using the binding's root as item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder37(val viewBinding: ChipItemBinding) : RecyclerView.ViewHolder(viewBinding.root)
