package unnamed

import androidx.recyclerview.widget.RecyclerView

/** RecyclerView ViewHolder，持有列表条目的绑定对象。*/
class ListItemHolder(val binding: GenericBinding) :
    RecyclerView.ViewHolder(binding.root)
