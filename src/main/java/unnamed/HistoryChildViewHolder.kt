package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * A round row under an expanded history session on the home feed; the adapter fills its views.
 */
class HistoryChildViewHolder(
    val owner: HomeSectionAdapter,
    val binding: ItemSectionHistoryChildBinding
) : RecyclerView.ViewHolder(binding.root)
