package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView holder for one recommended item.
 *
 * Wraps the binding and keeps its owning adapter reference.
 */
class HomeRecommendViewHolder(
    val owner: HomeRecommendAdapter,
    val binding: ItemHomeNewLayoutBinding,
) : RecyclerView.ViewHolder(binding.root)
