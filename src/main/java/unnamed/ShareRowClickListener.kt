/*
 * Handles clicks on a share-list row by toggling the row's selection. Variant 0 flips the item in
 * adapter.rows and redraws that row, and any other variant passes the position to
 * ClawShareAdapter.toggleSelection.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ShareRowClickListener(
    val adapter: ClawShareAdapter,
    val holder: ShareRowViewHolder,
    val variant: Int
) : (View) -> Unit {

    /**
     * This constructor takes the holder first and always uses variant 0.
     */
    constructor(holder: ShareRowViewHolder, adapter: ClawShareAdapter) : this(adapter, holder, 0)

    override fun invoke(view: View) {
        when (variant) {
            0 -> {
                // Flip the item's checked state and redraw the row
                val position = holder.bindingAdapterPosition
                // NO_POSITION means the holder is not bound to an item, so the click is ignored,
                // and a position beyond rows is ignored too.
                if (position != RecyclerView.NO_POSITION) {
                    val item = adapter.rows.getOrNull(position)
                    if (item != null) {
                        item.selected = item.selected xor true
                        adapter.notifyItemChanged(position)
                    }
                }
            }

            else -> ClawShareAdapter.toggleSelection(adapter, holder.bindingAdapterPosition)
        }
    }
}
