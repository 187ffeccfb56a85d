/*
 * Shows a list of RecommendBean entries, each rendered as title and description text. A click on a
 * row reports that row's bean through onItemClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.RecommendBean


class RecommendAdapter : RecyclerView.Adapter<RecommendViewHolder>() {

    /**
     * Read by both getItemCount and onBindViewHolder, so positions index directly into this list.
     */
    var items: List<RecommendBean> = emptyList()
    var onItemClick: ((RecommendBean) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        return RecommendViewHolder(
            LayoutHomeChatRecommentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.title.text = item.title
        binding.description.text = item.description
        // The listener is replaced on every bind and captures this position's item. If onItemClick
        // is null, the click does nothing.
        holder.itemView.setDebouncedClickListener { onItemClick?.invoke(item) }
    }
}
