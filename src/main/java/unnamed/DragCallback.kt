/*
 * Starts dragging the given row through the outline fragment's touch helper, first dismissing the
 * fragment's popup if it is showing.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class DragCallback(val host: OutlineFragment) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        // The cast throws if the argument is not a ViewHolder.
        val holder = p1 as RecyclerView.ViewHolder
        // Close the popup before the drag starts
        val popup = host.popup
        if (popup != null && popup.state == PopupState.SHOWING) {
            popup.dismiss()
        }
        host.touchHelper.startDrag(holder)
    }
}
