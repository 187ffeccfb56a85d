package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Edit (kind 0) or delete (kind 1) button of an outline page row; passes the row's position on. */
class PageItemClickListener(
    private val holder: PageViewHolder,
    private val adapter: PageListAdapter,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.bindingAdapterPosition
        // A row that is being removed or not bound has no position; the tap is dropped.
        if (position == RecyclerView.NO_POSITION) return
        if (kind == 0) adapter.onClickEdit(position) else adapter.onClickDelete(position)
    }
}
