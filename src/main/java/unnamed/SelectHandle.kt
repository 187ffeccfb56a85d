/*
 * Draws one text-selection handle, left or right, by setting its drawable's bounds so the handle's
 * hotspot sits on a screen point. Screen coordinates are converted into the host root view's
 * coordinates. A hidden handle gets empty bounds rather than a visibility flag.
 */
package unnamed

import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.selecttext.TextSelectionPopup

/**
 * 选区手柄。
 */
class SelectHandle(
    val host: TextSelectionPopup,
    val isLeft: Boolean,
) {
    val drawable: Drawable = requireNotNull(
        ContextCompat.getDrawable(host.context, if (isLeft) R.drawable.ic_select_handle_left else R.drawable.ic_select_handle_right)
    ).mutate()
    private val intrinsicWidth = drawable.intrinsicWidth
    val intrinsicHeight = drawable.intrinsicHeight
    /**
     * The left handle's hotspot is its right edge and the right handle's is its left edge. For
     * example, with point.x 300 and width 40, a left handle starts at 260.
     */
    val hotspotX = if (isLeft) intrinsicWidth else 0
    val touchPadding = CoroutineLauncher.toPx(12)
    val bounds = Rect()
    internal var offsetX = 0f
    internal var offsetY = 0f

    /**
     * The root view is invalidated only when the bounds actually change.
     */
    fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        if (bounds.left != left || bounds.top != top || bounds.right != right || bounds.bottom != bottom) {
            bounds.set(left, top, right, bottom)
            drawable.setBounds(left, top, right, bottom)
            host.rootView.invalidate()
        }
    }

    fun updatePosition(visibleRect: Rect, point: Point) {
        // The point counts as inside when its y is above the top and at or below the bottom. The
        // host's pendingAnchor handle stays visible even outside.
        val visible = point.y > visibleRect.top && point.y <= visibleRect.bottom || host.pendingAnchor == this
        if (visible) {
            // Subtracting the root's screen position maps the point into root coordinates. For
            // example, a root at y 100 and point.y 500 give top 400.
            val overlayOffset = IntArray(2).also { host.rootView.getLocationOnScreen(it) }
            val left = point.x - hotspotX - overlayOffset[0]
            val top = point.y - overlayOffset[1]
            setBounds(left, top, left + intrinsicWidth, top + intrinsicHeight)
        } else {
            setBounds(0, 0, 0, 0)
        }
    }
}
