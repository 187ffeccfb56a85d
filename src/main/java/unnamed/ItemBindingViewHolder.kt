package unnamed

import androidx.recyclerview.widget.RecyclerView

/**ViewHolder*/

class ItemBindingViewHolder(val binding: FileOptionBinding):RecyclerView.ViewHolder(binding.root)
