package unnamed

import androidx.recyclerview.widget.RecyclerView

/** One recommended question row of the home chat; RecommendAdapter fills its title and description. */
class RecommendViewHolder(val binding: LayoutHomeChatRecommentItemBinding) : RecyclerView.ViewHolder(binding.root)
