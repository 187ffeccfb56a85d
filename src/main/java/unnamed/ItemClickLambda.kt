/*
 * Two click handlers for thumbnail items. One passes the tapped item's adapter position to the
 * adapter's onClick, and the other shows a popup under the item with its model name.
 */
package unnamed

import android.view.Gravity
import android.view.View

internal class ItemClickLambda(private val holder: ImageThumbnailAdapter.ViewBindingHolder, private val adapter: ImageThumbnailAdapter) : (View) -> Unit {
    override fun invoke(view: View) {
        // A tap on the already selected item is dropped, so onClick only fires when the selection
        // would change.
        if (holder.absoluteAdapterPosition == adapter.selectedPosition) return
        adapter.onClick?.invoke(holder.absoluteAdapterPosition)
    }
}

// Shows the model name in a popup below the anchor, kept inside the screen width.
internal class ModelNameTipLambda(private val adapter: ImageThumbnailAdapter, private val holder: ImageThumbnailAdapter.ViewBindingHolder) : (View) -> Unit {
    override fun invoke(view: View) {
        val context = view.context
        val popup = ModelNameTipPopup(context)
        val modelName = adapter.entries[holder.absoluteAdapterPosition].modelName
        popup.tvModelName.text = modelName
        popup.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupWidth = popup.contentView.measuredWidth
        popup.contentView.measuredHeight
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val anchorX = location[0]
        val anchorY = location[1]
        val anchorWidth = view.width
        val anchorHeight = view.height
        val anchorCenterX = anchorWidth / 2 + anchorX
        val screenWidth = view.resources.displayMetrics.widthPixels
        // The popup is centered on the anchor, moved right if it starts off-screen and moved left
        // if it ends past the screen edge; for example, anchor center 40 and popup width 200 give
        // x = −60, which is clamped to 0.
        var x = anchorCenterX - popupWidth / 2
        val y = anchorY + anchorHeight
        if (x < 0) {
            x = 0
        }
        if (x + popupWidth > screenWidth) {
            x = screenWidth - popupWidth
        }
        // Point the arrow at the anchor's center
        val arrow: View = popup.ivArrow
        arrow.measure(0, 0)
        val arrowWidth = arrow.measuredWidth.toFloat()
        val arrowMargin = dp(4f)
        // The arrow offset is the anchor center minus the popup's left edge minus half the arrow,
        // kept at least arrowMargin from each popup edge.
        arrow.translationX = (anchorCenterX - x - arrowWidth / 2f)
            .coerceIn(arrowMargin, popupWidth - arrowMargin - arrowWidth)
        popup.showAtLocation(view, Gravity.NO_GRAVITY, x, y)
    }
}
