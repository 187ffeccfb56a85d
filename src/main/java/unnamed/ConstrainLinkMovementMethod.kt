/*
 * Routes touches on a TextView's text. A down or up over a ClickableSpan gets the default link
 * handling; any other touch, including moves and cancels, is passed unconsumed to the nearest
 * LpConstrainLayout ancestor. One shared instance is available through lazyFactory.
 */
package unnamed

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.solrodor.kmzs.widget.LpConstrainLayout
import kotlin.LazyThreadSafetyMode

/**
 * 富文本 LinkMovementMethod：
 * - 按下/抬起落在非 ClickableSpan 的富文本区域时，不消费事件，
 *   而是把事件继续分发给最近的上层 LpConstrainLayout。
 * - 命中 ClickableSpan 时由系统正常处理内联链接回调。
 */
class ConstrainLinkMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable?, event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(widget, buffer, event)
        }
        val action = event.action
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            // 滑动/取消时不参与处理，转发给 LpConstrainLayout。
            forwardToConstrainLayout(widget, event)
            return false
        }

        // Padding is removed and scroll added so the offset found below is the character under the
        // finger.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())

        val spans = buffer?.getSpans(offset, offset, ClickableSpan::class.java)
        // A null buffer skips this branch and gets the default handling. Removing the selection
        // clears any link highlight left by an earlier touch.
        if (spans != null && spans.isEmpty()) {
            // 未命中链接：不消费事件，转发给 LpConstrainLayout。
            Selection.removeSelection(buffer)
            forwardToConstrainLayout(widget, event)
            return false
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    private fun forwardToConstrainLayout(widget: TextView, event: MotionEvent) {
        var parent = widget.parent as? View
        // If no LpConstrainLayout ancestor exists, the walk ends at null and the event is dropped.
        while (parent != null && parent !is LpConstrainLayout) {
            parent = parent.parent as? View
        }
        (parent as? LpConstrainLayout)?.onTouchEvent(event)
    }

    companion object {
        /**
         * Created once, on first access and under a lock.
         */
        val lazyFactory: Lazy<ConstrainLinkMovementMethod> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConstrainLinkMovementMethod() }
    }
}
