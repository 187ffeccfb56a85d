package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.session.FileRecyclerView

class ShareRowViewHolder(
    val adapter: ClawShareAdapter,
    val binding: ItemClawShareLeftBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /** 当前 holder 绑定的 key，clear() 时置空。 */
    var boundKey: String? = null

    var rowState: ChatMessageItem? = null

    /** The localId of the message this holder shows; the adapter clears the row when it changes. */
    var localId: String?
        get() = boundKey
        set(value) {
            boundKey = value
        }

    /** The tap detector on the media list, replaced on every bind. */
    var touchListener: GestureTouchListener? = null

    fun bindRow(row: ChatMessageItem) {
        (binding.ivSelector as AppCompatImageView).apply {
            // The selector shows only in selectable mode, but its image and click listener are set
            // either way.
            visibility = if (adapter.selectable) View.VISIBLE else View.GONE
            setImageResource(
                if (row.selected) R.drawable.ic_share_selected
                else R.drawable.ic_share_unselect
            )
            // The listener is replaced on every bind, so it always refers to this holder's current
            // position.
            setDebouncedClickListener(ShareRowClickListener(adapter, this@ShareRowViewHolder, 2))
        }
    }

    fun clear() {
        boundKey = null // 解除绑定的 key
        (binding.layoutItem as ReplyContentBinding).apply {
            ClawTimelineViews.clearContainer(llContent as LinearLayoutCompat)
            (llFileCards as LinearLayoutCompat).removeAllViews()
            (mediaList as FileRecyclerView).let { rv ->
                (rv.adapter as? GenMediaAdapter)?.updateItems(emptyList())
                // The old adapter is emptied before being detached, so it holds none of this row's
                // items.
                rv.adapter = null
            }
        }
    }
}
