/*
 * Pre-draw callback whose work depends on type. It either switches a video detail page to its
 * preview layout in portrait, repositions a text selection popup, or refreshes a popup's screen
 * coordinates. Only the portrait case of type 0 cancels the pending draw.
 */
package unnamed

import android.content.res.Configuration
import android.view.ViewTreeObserver
import com.solrodor.kmzs.business.home.selecttext.TextSelectionPopup

class PreDrawListener(val type: Int, val target: Any) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        when (type) {
            0 -> {
                val fragment = target as GenVideoDetailPage
                // In portrait, listeners are released and the preview layout is applied before
                // false cancels this draw pass; in landscape the frame draws unchanged.
                return if (fragment.hostActivity().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    fragment.releaseListeners()
                    fragment.applyPreviewLayout(false)
                    false
                } else true
            }

            1 -> (target as TextSelectionPopup).updatePopupPosition()
            else -> {
                val task = target as PopupLocation
                // Both views write their screen coordinates into the PopupLocation's arrays before
                // updateLocation is called.
                task.anchorView.getLocationOnScreen(task.anchorLocation)
                task.popupView.getLocationOnScreen(task.popupLocation)
                task.updateLocation()
            }
        }
        return true

    }
}
