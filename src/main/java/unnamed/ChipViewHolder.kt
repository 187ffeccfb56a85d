/*
 * Row holder that keeps a chip item's binding together with its owning ChipListPopup.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ChipViewHolder(val popup: ChipListPopup, val viewBinding: ChipItemBinding) : RecyclerView.ViewHolder(viewBinding.root)
