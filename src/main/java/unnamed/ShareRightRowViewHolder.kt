package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R

class ShareRightRowViewHolder(
    val adapter: ClawShareAdapter,
    val binding: ItemClawShareRightBinding
) : RecyclerView.ViewHolder(binding.root) {
    private var listener: GestureTouchListener? = null

    /** The tap detector on the file list, replaced on every bind. */
    var touchListener: GestureTouchListener?
        get() = listener
        set(value) {
            listener = value
        }

    /**
     * The selector shows only while the adapter is selectable, and its icon follows row.selected.
     */
    fun bindShareRow(row: ChatMessageItem): Unit = with(binding) {
        ivSelector.visibility = if (adapter.selectable) {
            View.VISIBLE
        } else {
            View.GONE
        }

        ivSelector.setImageResource(
            if (row.selected) {
                R.drawable.ic_share_selected
            } else {
                R.drawable.ic_share_unselect
            }
        )
        // Clicks are debounced and hand this holder's position to the adapter, not the row item.
        ivSelector.setDebouncedClickListener {
            ClawShareAdapter.toggleSelection(adapter, bindingAdapterPosition)
        }

    }
}
