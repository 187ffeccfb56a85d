package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Click on a file cell's icons: mode 0 is the delete icon, which takes the file out of the list
 * and reports it to the adapter's delete callbacks; mode 1 is the retry icon, which hands the file
 * and its position to onRetryLoad.
 */
class ResourceClickAction(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: HomeFileAdapter,
    private val mode: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val position = holder.bindingAdapterPosition
        // A holder being removed has no position, and a stale one may point past the end.
        if (position == RecyclerView.NO_POSITION || position >= adapter.files.size) return
        val file = adapter.files[position]
        if (mode == 0) {
            adapter.files.removeAt(position)
            // The add cell and the item count depend on the list size, so the whole list rebinds.
            adapter.notifyDataSetChanged()
            adapter.onItemDelete(file, adapter.files.size)
        } else {
            adapter.onRetryLoad(file, position)
        }
    }
}
