/*
 * Adapter that shows SolveHistoryRow items in a RecyclerView with two view types: SessionListItem
 * rows become date headers and ResultCard rows become image cards. getItemViewType maps each row's
 * class to a type code, and onCreateViewHolder inflates the matching binding. onBindViewHolder
 * casts the holder back by the row's class, so these three must stay in step or the cast fails.
 * Diffing uses SolveHistoryDiffCallback, and card taps are forwarded to onItemClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R

// Solve history list adapter with date group headers and result cards.
class SolveHistoryAdapter : ListAdapter<SolveHistoryRow, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Read when a card is tapped, so it can be set after binding, and a null value makes taps do
     * nothing.
     */
    var onItemClick: ((ResultCard) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, so it compiles only while SessionListItem and ResultCard
        // cover every SolveHistoryRow.
        return when (getItem(position)) {
            is SessionListItem -> TYPE_HEADER
            is ResultCard -> TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than TYPE_HEADER gets a card holder.
        return when (viewType) {
            TYPE_HEADER -> SolveHistoryGroupHolder(
                ItemSolveHistoryGroupBinding.inflate(inflater, parent, false)
            )
            else -> SolveHistoryCardHolder(
                ItemSolveHistoryCardBinding.inflate(inflater, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is SessionListItem -> (holder as SolveHistoryGroupHolder).binding.let { b -> // Bind date header.
                b.tvDate.text = ChatUtils.getFormattedString(R.string.str_solve_history_group_date, item.date, item.label)
                b.tvCount.text = ChatUtils.getFormattedString(R.string.str_solve_history_group_count, item.count)
            }

            is ResultCard -> (holder as SolveHistoryCardHolder).binding // Show result image and footer on the card.
                .let { b ->
                    Glide.with(b.ivImage).load(item.imageUrl).placeholder(R.drawable.shape_history_item_placeholder).error(R.drawable.shape_history_item_placeholder).centerCrop().into(b.ivImage)
                    b.tvFooter.text = item.footer
                    b.card.setDebouncedClickListener { onItemClick?.invoke(item) }
                }
        }
    }

    companion object {
        // Two view types: section header and solve-history card.
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1

        @JvmField
        val DIFF_CALLBACK = SolveHistoryDiffCallback()
    }
}
