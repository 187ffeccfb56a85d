/*
 * Moves a floating window linearly from start to end as the ValueAnimator's Float progress runs,
 * applying each step through the service's WindowManager.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.WindowManager
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

/**
 * 窗口位置动画更新监听器
 * 在动画过程中实时更新悬浮窗口的位置
 */
class WindowPositionAnimator(
    val params: WindowManager.LayoutParams,
    val startX: Int,
    val endX: Int,
    val startY: Int,
    val endY: Int,
    val service: FloatWindowService
) : ValueAnimator.AnimatorUpdateListener {
    
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        // Progress 0.25 from x 100 to 300 gives 150, and toInt truncates fractions.
        params.x = (startX + (endX - startX) * progress).toInt()
        params.y = (startY + (endY - startY) * progress).toInt()
        service.floatView?.let {
            service.windowManager.updateViewLayout(it, params)
        }
    }
}
