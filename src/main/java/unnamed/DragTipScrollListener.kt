/*
 * Asks the owning DragTipPopup to refresh each time the attached RecyclerView reports a scroll.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class DragTipScrollListener(private val owner: DragTipPopup) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        owner.refreshPopup()
    }
}
