/*
 * Turns touches on the floating icon into a tap that starts the solve flow, a drag that moves the
 * window, or a long press timed by a delayed runnable. Touch state lives in the Ref objects passed
 * in, so it persists between events and is shared with whoever holds the same refs. DOWN resets
 * the flags and schedules the long-press task. MOVE and UP cancel it, and UP decides between a tap
 * and a drag release, which snaps the icon to one horizontal edge.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import com.solrodor.kmzs.business.solvequestion.FloatWindowService
import com.solrodor.kmzs.business.solvequestion.MediaProjectionRequestActivity
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * 悬浮图标触摸事件监听器
 */
class FloatWindowTouchListener(
    private val lastX: Ref.FloatRef,
    private val lastY: Ref.FloatRef,
    private val isDragging: Ref.BooleanRef,
    private val isLongPressed: Ref.BooleanRef,
    private val service: FloatWindowService
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX.element = event.rawX
                lastY.element = event.rawY
                isDragging.element = false
                isLongPressed.element = false

                // 设置长按检测
                val runnable = TaskRunnable(7, isLongPressed, service)
                // The runnable is stored on the service so MOVE, UP and CANCEL can remove this
                // same instance. If 800 ms pass first, it runs with the isLongPressed ref, and UP
                // then skips the tap path whenever that flag is set.
                service.longPressRunnable = runnable
                service.handler.postDelayed(runnable, 800L)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Until dragging starts, lastX/lastY still hold the DOWN position, so the 5 px
                // threshold is measured from the first touch. Once dragging, they are updated on
                // every move.
                var dx = event.rawX - lastX.element
                var dy = event.rawY - lastY.element
                if (abs(dx) > 5f || abs(dy) > 5f) {
                    isDragging.element = true
                    // 拖动时取消长按检测
                    service.longPressRunnable?.let {
                        service.handler.removeCallbacks(it)
                    }
                }
                if (isDragging.element) {
                    // params.x shrinks as the finger moves right (dx 12 makes x 12 smaller). Both
                    // coordinates are clamped to 0..getMaxX/getMaxY before the layout is updated.
                    service.layoutParams?.let { params ->
                        params.x -= dx.toInt()
                        params.y -= dy.toInt()
                        val maxX = service.getMaxX(params)
                        val maxY = service.getMaxY(params)
                        params.x = params.x.coerceIn(0, maxX)
                        params.y = params.y.coerceIn(0, maxY)
                        service.windowManager.updateViewLayout(service.floatView, params)
                    }
                    lastX.element = event.rawX
                    lastY.element = event.rawY
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                // 取消长按检测
                service.longPressRunnable?.let {
                    service.handler.removeCallbacks(it)
                }

                // A tap is an UP with neither flag set; after a long press, UP does nothing beyond
                // cancelling.
                if (!isDragging.element && !isLongPressed.element) {
                    // 点击逻辑
                    Analytics.trackEventWithDefaults("float_click")
                    if (FloatWindowHelper.canShowFloat(service)) {
                        service.showLoading(true)
                        if (service.hasProjectionPermission) {
                            service.showSolveView()
                        } else {
                            // 主动请求截屏权限
                            val intent =
                                Intent(
                                    service,
                                    MediaProjectionRequestActivity::class.java
                                ).apply {
                                    // Needed because the activity is started from a Service
                                    // context, not from an activity.
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                            service.startActivity(intent)
                        }
                    }
                } else if (isDragging.element) {
                    // 计算吸附目标x
                    val params = service.layoutParams ?: return true
                    // Width falls back from the measured view to params.width and then to 40.dp,
                    // since either can be zero or negative, for example before layout or for a
                    // wrap-content size.
                    val iconW = (service.floatView?.width?.takeIf { it > 0 } ?: params.width).takeIf { it > 0 } ?: 40.dp
                    val maxX = service.getMaxX(params)
                    val maxY = service.getMaxY(params)
                    val screenWidth = service.screenWidth
                    // With screenWidth 1080 and iconW 120, x = 300 gives 60 + 660 = 720, not below
                    // 540, so the target is 0. x = 800 gives 60 + 160 = 220, below 540, so the
                    // target is maxX.
                    val isLeftHalf = !(iconW / 2f + (screenWidth - params.x - iconW) < screenWidth / 2f)
                    val targetX = if (isLeftHalf) 0 else maxX
                    val targetY = params.y.coerceIn(0, maxY)
                    val currentParams = service.layoutParams ?: return true
                    val startX = currentParams.x
                    val startY = currentParams.y

                    // No animator is made when the icon already sits at the target. Otherwise
                    // WindowPositionAnimator gets the 0..1 fraction over 180 ms.
                    if (startX != targetX || startY != targetY) {
                        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                            duration = 180L
                            addUpdateListener(
                                WindowPositionAnimator(
                                    currentParams,
                                    startX,
                                    targetX,
                                    startY,
                                    targetY,
                                    service
                                )
                            )
                        }
                        animator.start()
                    }
                }
                return true
            }

            // A cancelled gesture only drops the pending long press; it neither taps nor snaps.
            MotionEvent.ACTION_CANCEL -> {
                // 取消长按检测
                service.longPressRunnable?.let {
                    service.handler.removeCallbacks(it)
                }
                return true
            }
        }
        return false
    }
}
