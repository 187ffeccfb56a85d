package unnamed

import android.view.View
import android.widget.PopupWindow

/**
 * Keeps [popup] placed over [anchorView]: before each draw the two screen positions are read into
 * [anchorLocation] and [popupLocation], then [updateLocation] moves the popup to sit just above the
 * anchor, centred on it.
 */
class PopupLocation(val anchorView: View, val popupView: View, private val popup: PopupWindow) {
    val anchorLocation = IntArray(2)
    val popupLocation = IntArray(2)

    fun updateLocation() {
        val x = anchorLocation[0] + (anchorView.width - popupView.width) / 2
        val y = anchorLocation[1] - popupView.height
        // Only a real move updates the window, so an unchanged frame costs nothing.
        if (x != popupLocation[0] || y != popupLocation[1]) popup.update(x, y, -1, -1)
    }
}
