package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.HomePreChildObj

/**
 * The short-drama section. It uses the video section's card (same layout, load states and scan
 * lights, run by [section]); only the title, the item clicks (forwarder kind 3), the retry (the
 * SHORT_DRAMA group) and the view-all differ.
 */
class ShortDramaViewHolder(
    val owner: HomeSectionAdapter,
    val binding: HomeSectionBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val section = LoadStateViewHolder4(owner, binding)

    fun bind(item: ShortDramaItem) {
        section.bind(SectionGroupVideoItem(item.sectionGroup, item.loadState, item.items))
        binding.title.text = item.sectionGroup.groupName
        if (item.loadState == LoadState2.SUCCESS) {
            val forwarder = ItemActionForwarder(owner, 3)
            binding.recyclerView.adapter = HomeFunctionAdapter(
                lists = item.items.filterIsInstance<HomePreChildObj>(),
                funModule = "ai_drama"
            ) { position, obj -> if (obj != null) forwarder.forward(position, obj) }
        }
        binding.ivRetryLoad.setDebouncedClickListener(ClickHandler4(owner, 2))
        binding.tvViewAll.setDebouncedClickListener(ShortDramaAllClickHandler(owner, item, 0))
    }

    fun stopAnimators() = section.stopAnimators()
}
