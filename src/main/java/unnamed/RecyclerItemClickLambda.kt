/*
 * Routes a click on an outline row to edit or delete: action 0 edits and any other value deletes.
 * Clicks count only while the adapter's keepOpen is set, no row is being edited, and the holder
 * still has a bound position.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

private class RecyclerItemClickLambda(
    private val adapter: PptOutlineAdapter,
    private val viewHolder: RecyclerView.ViewHolder,
    private val clickAction: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (clickAction) {
            0 -> adapter.dispatchEditClick()
            else -> adapter.dispatchDeleteClick()
        }
    }

    private fun PptOutlineAdapter.dispatchEditClick() {
        if (!keepOpen) return
        // editIndex of -1 means no row is being edited, so a second edit cannot open while one is
        // active.
        val pos = viewHolder.bindingAdapterPosition.takeIf { editIndex == -1 && it != RecyclerView.NO_POSITION }
            ?: return
        onClickEdit(pos)
    }

    private fun PptOutlineAdapter.dispatchDeleteClick() {
        if (!keepOpen) return
        val pos = viewHolder.bindingAdapterPosition
            .takeIf { pages.size > 1 && editIndex == -1 && it != RecyclerView.NO_POSITION }
            ?: return
        onClickDelete(pos)
    }
}
