package unnamed

import androidx.recyclerview.widget.RecyclerView

/** 引导卡片 ViewHolder */
class BindingViewHolder30(
    val binding: ItemClawIntroBannerBinding
) : RecyclerView.ViewHolder(binding.root)
