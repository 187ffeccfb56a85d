/*
 * Resizes a floating window by dragging, keeping per-gesture state in the two Ref objects.
 * initialY and initialPlaceholderHeight are set only on ACTION_DOWN, so MOVE and UP rely on a DOWN
 * from the same gesture. While dragging, only the placeholder's height changes. The window's real
 * height is computed and applied once, on release.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

/**
 * 拖动调整浮窗高度。
 *
 *  1. ACTION_DOWN 记录起始手指 Y，按浮窗当前高度算出 [placeholder] 的初始高度并显示它，再把浮窗高度设为 MATCH_PARENT；
 *  2. ACTION_MOVE 按上滑为正的位移调整 [placeholder] 的高度，限制在 [minHeight]..[maxHeight]；
 *  3. ACTION_UP / ACTION_CANCEL 按 [popupRoot] 的高度（拿不到时用屏幕高度减去 [placeholder] 高度）恢复浮窗高度，
 *     限制在 [lowerBound]..[upperBound]，并隐藏 [placeholder]。
 */
internal class FloatResizeTouchListener(
    private val service: FloatWindowService,
    private val initialY: kotlin.jvm.internal.Ref.FloatRef,
    private val popupRoot: View,
    private val initialPlaceholderHeight: kotlin.jvm.internal.Ref.IntRef,
    private val minHeight: Int,
    private val maxHeight: Int,
    private val placeholder: View,
    private val lowerBound: Int,
    private val upperBound: Int,
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // With no window layout params, the gesture is not consumed and no state is
                // recorded.
                val lp = service.layoutParams ?: return false
                initialY.element = event.rawY
                // popupRoot 尚无测量高度时退回浮窗当前高度
                val currentVisibleHeight = popupRoot.height.takeIf { it > 0 } ?: lp.height
                // The placeholder fills the screen space the window does not use. For example, a
                // screen height of 2000 and a visible height of 1200 give 800, then clamped to
                // minHeight..maxHeight.
                initialPlaceholderHeight.element = (service.screenHeight - currentVisibleHeight).coerceIn(minHeight, maxHeight)
                placeholder.layoutParams = placeholder.layoutParams.apply { height = initialPlaceholderHeight.element }
                placeholder.visibility = View.VISIBLE
                // 拖动期间浮窗铺满屏幕
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                // Failures from updateViewLayout are ignored and the gesture still proceeds.
                runCatching { service.windowManager.updateViewLayout(service.popupView, lp) }
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging up gives a positive offset. For example, a DOWN at rawY 900 and a MOVE
                // to 700 give offset 200, so a placeholder of 800 becomes 600 before clamping.
                val offset = (initialY.element - event.rawY).toInt()
                val newPlaceholderHeight = (initialPlaceholderHeight.element - offset).coerceIn(minHeight, maxHeight)
                // Reassigning layoutParams requests a layout, so this is skipped when the height
                // is unchanged.
                if (placeholder.layoutParams.height != newPlaceholderHeight) {
                    placeholder.layoutParams = placeholder.layoutParams.apply { height = newPlaceholderHeight }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                service.layoutParams?.let {
                    // For example, with popupRoot unmeasured, a screen of 2000 and a placeholder
                    // of 600, the window gets 1400, clamped to lowerBound..upperBound.
                    it.height = (popupRoot.height.takeIf { px -> px > 0 }
                        ?: (service.screenHeight - placeholder.height))
                        .coerceIn(lowerBound, upperBound)
                    runCatching {
                        service.windowManager.updateViewLayout(service.popupView, it)
                    }
                    // The placeholder is hidden only when the layout params exist.
                    placeholder.visibility = View.GONE
                }
                // 抬起时手指未移动则按点击处理
                if (event.actionMasked == MotionEvent.ACTION_UP && event.rawY == initialY.element) {
                    // The rawY comparison is exact, so any movement at all prevents the click, and
                    // ACTION_CANCEL never clicks.
                    view.performClick()
                }
            }
            else -> return false
        }
        // Down, move, up and cancel are all consumed, except a DOWN with no layout params.
        return true
    }
}
