/*
 * Reacts to layout changes of a watched view by casting target according to type. Type 0 resizes a
 * panel's centred title when the view's width changes. Type 5 passes a changed, positive height to
 * a video fragment. Other type values do nothing.
 */
package unnamed

import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import kotlin.math.max

/** 按 type 分派不同页面的布局变化回调 (types 0 and 5; the others, which no file constructs, are in LayoutChangeListenerUnwired) */
class LayoutChangeListener(val type: Int, val target: Any) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (type) {
            0 -> {
                // A target of another class throws ClassCastException here.
                val host = target as IntegralPanel
                val viewWidth = right - left
                // For example, a root 1080 wide, a view 120 wide and a back icon 96 wide give a
                // title width of 1080 - 120 * 2 = 840.
                if (viewWidth != oldRight - oldLeft) {
                    // 标题两侧各预留较宽一侧的宽度，保持居中
                    val titleWidth = host.getBinding().root.width - max(viewWidth, host.getBinding().ivBack.width) * 2
                    host.getBinding().tvTitle.updateLayoutParams { width = titleWidth }
                }
            }

            5 -> {
                val heightAwareView = target as GenVideoFragment2
                val height = bottom - top
                // Zero heights and unchanged heights are skipped, so adjustChatPadding runs only
                // on a real resize.
                if (height > 0 && height != oldBottom - oldTop) {
                    // The input area's new height pads the chat list above it.
                    heightAwareView.adjustChatPadding(height)
                }
            }

        }
    }
}
