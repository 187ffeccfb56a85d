/*
 * When an animation ends, mode 0 puts the layout straight into loading. Any other mode records the
 * time, sets LOADING, fires the home preview's refresh listener or calls j, and then updates the
 * footer. Both branches do their work only when the animation is null or has a nonzero duration.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.solrodor.kmzs.business.home.widget.HomeParentPreView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** 基类型封装：AnimatorListenerAdapter（仅覆写 onAnimationEnd）。 */
class SmartRefreshAnimListener(
    private val layout: SmartRefreshLayout,
    private val flag: Boolean,
    private val mode: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        if (mode == 0) {
            if (animation == null || animation.duration != 0L) {
                layout.setStateDirectLoading(flag)
            }
        } else {
            if (animation == null || animation.duration != 0L) {
                layout.C0 = System.currentTimeMillis()
                layout.o(RefreshStatus.LOADING)
                val listener = layout.W
                if (listener != null) {
                    // When a listener exists, refreshListener is invoked only if flag is true;
                    // j(3000, …) runs only when there is no listener.
                    if (flag) {
                        val owner = (listener as CallbackAdapter).owner as HomeParentPreView
                        owner.refreshListener?.invoke()
                    }
                } else {
                    layout.j(3000, true, false)
                }
                layout.u0?.let { footer ->
                    val maxDragRate = layout.p0
                    // 小于 10 视为倍率，否则视为像素值
                    val maxDragHeight = (if (maxDragRate < 10.0f) maxDragRate * layout.j0 else maxDragRate).toInt()
                    footer.h(layout, layout.j0, maxDragHeight)
                }
            }
        }
    }
}
