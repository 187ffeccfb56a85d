package unnamed

import androidx.recyclerview.widget.RecyclerView

/** 卡片 ViewHolder，持有卡片条目的绑定对象。*/
class CardItemHolder(val binding: AssistantMessageBinding) :
    RecyclerView.ViewHolder(binding.root)
