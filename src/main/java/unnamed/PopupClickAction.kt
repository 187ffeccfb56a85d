package unnamed

import android.content.res.Resources
import android.view.View
import android.widget.PopupWindow

import kotlin.jvm.internal.Lambda
import android.view.Gravity

class PopupClickAction(
private val popup: ModelInfoDialog,
private val kind: Int
) : Lambda<Unit>(1), Function1<View, Unit> {
override fun invoke(p1: View) {
    // Kind 0 only dismisses. Any other kind opens the content popup, and only while the content
    // text is selected.
    if (kind == 0) {
        popup.dismiss()
    } else if (popup.binding.tvDesc.isSelected) {
        val context = popup.context
        val text = popup.binding.tvDesc.text.toString()
        val window: PopupWindow = ContentPopupWindow(context, text, 0)
        val location = IntArray(2)
        p1.getLocationOnScreen(location)
        // Center the popup horizontally over the clicked view
        val popupX = location[0] - (dpToPxInt(165) - p1.width) / 2
        val bottomOffset = Resources.getSystem().displayMetrics.heightPixels - location[1]
        // Bottom-start gravity makes y count up from the screen bottom and
        // places the popup 40 dp above the view.
        window.showAtLocation(p1, Gravity.BOTTOM or Gravity.START, popupX, dpToPxInt(40) + bottomOffset)
    }
}
}
