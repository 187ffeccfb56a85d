/*
 * Touch handler that makes entryView a draggable floating button. A press records the finger's raw
 * coordinates and the view's position in the shared Ref holders. Movement past touchSlop switches
 * to dragging, and the view then follows the finger, limited to rootView's width and previewView's
 * height. On release the handler either forwards a click or snaps the view to the nearer side
 * edge.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * 拖动手势：
 * - 按下时记录手指和入口按钮位置
 * - 超过阈值判定为拖动
 * - 抬手后吸附到左右边缘，并做相应位移框限制
 */
class DragTouchListener(
    private val downRawX: Ref.FloatRef,
    private val downRawY: Ref.FloatRef,
    private val startX: Ref.FloatRef,
    private val entryView: LinearLayout,
    private val startY: Ref.FloatRef,
    private val isDragging: Ref.BooleanRef,
    private val touchSlop: Int,
    private val rootView: ConstraintLayout,
    private val previewView: PreviewView,
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX.element = event.rawX
                downRawY.element = event.rawY
                startX.element = entryView.x
                startY.element = entryView.y
                // Each press starts as a tap, and only later movement can turn it into a drag.
                isDragging.element = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX.element
                val dy = event.rawY - downRawY.element
                // Once set, dragging stays on until the next ACTION_DOWN, even if the finger moves
                // back inside the slop. Example: with touchSlop 16, dx 10 and dy -20 start a drag.
                if (!isDragging.element && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                    isDragging.element = true
                }
                if (isDragging.element) {
                    // Raw screen deltas are added to the start position, so the offset stays
                    // correct while the view moves under the finger.
                    val maxX = (rootView.width - entryView.width).toFloat()
                    val nextX = (startX.element + dx).coerceIn(0f, maxX)
                    val minY = previewView.y
                    val maxY = previewView.y + previewView.height - entryView.height
                    val nextY = (startY.element + dy).coerceIn(minY, maxY)
                    entryView.x = nextX
                    entryView.y = nextY
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!isDragging.element) {
                    entryView.performClick()
                } else {
                    val centerX = entryView.x + entryView.width / 2f
                    val leftX = 0f
                    val rightX = (rootView.width - entryView.width).toFloat()
                    // The view's centre picks the side. Example: on a 1080-wide root, a centre of
                    // 500 snaps left to x 0.
                    val targetX = if (centerX < rootView.width / 2f) leftX else rightX
                    val targetY = entryView.y.coerceIn(previewView.y, previewView.y + previewView.height - entryView.height)
                    entryView.animate().x(targetX).y(targetY).setDuration(180L).start()
                }
            }
            else -> return false
        }
        return true
    }
}
