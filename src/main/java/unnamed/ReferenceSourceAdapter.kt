package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.repository.db.entity.WebReferEntity

/**
 * The cited web sources of a chat reply ([ReferenceSourceDialog]): title, summary (or the address)
 * and time of each; a tap hands the source to [onClick].
 */
class ReferenceSourceAdapter(
    private val onClick: (WebReferEntity) -> Unit,
) : RecyclerView.Adapter<WebReferViewHolder>() {

    private val items = ArrayList<WebReferEntity>()

    /** Replaces the list; [notify] redraws it at once. */
    fun update(list: List<WebReferEntity>, notify: Boolean) {
        items.clear()
        items.addAll(list)
        if (notify) notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebReferViewHolder =
        WebReferViewHolder(WebUrlItemBinding.inflateWebUrlItem(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: WebReferViewHolder, position: Int) {
        val item = items[position]
        (holder.bindView.title as TextView).text = item.title
        holder.bindData(item)
        holder.itemView.setDebouncedClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
