package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * The item view is binding.constraintLayout; this holder adds no behaviour.
 */
class BindingViewHolder8(
    val owner: AssetListAdapter,
    val binding: PopupShareBinding
) : RecyclerView.ViewHolder(binding.constraintLayout)
