package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the list popup: its chip binding and the popup whose selection it shows.
 */
class PopupChipViewHolder(val popupWindow: ListPopupWindow, val binding: ChipItemBinding) :
    RecyclerView.ViewHolder(binding.root)
