package unnamed

import androidx.recyclerview.widget.RecyclerView

/**ViewHolder*/

class ItemBindingViewHolder(val binding: ItemSectionHistoryHeaderBinding):RecyclerView.ViewHolder(binding.root)
