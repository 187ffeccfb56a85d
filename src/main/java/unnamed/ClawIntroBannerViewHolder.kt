package unnamed

import androidx.recyclerview.widget.RecyclerView

/** 引导卡片 ViewHolder */
class ClawIntroBannerViewHolder(
    val binding: ItemClawIntroBannerBinding
) : RecyclerView.ViewHolder(binding.root)
