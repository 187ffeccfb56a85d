/*
 * Reveals the bottom and share areas of two holders around an animation: the start holder's when
 * it begins and the end holder's when it ends. Cancel and repeat do nothing.
 */
package unnamed

import android.animation.Animator
import android.view.View

/**
 * 动画开始和结束时显示底部区域与分享区域的监听器
 */
class BottomAreaAnimatorListener(private val endBinding: CheckBoxHolder, private val startBinding: CheckBoxHolder) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // This is set before the views become visible, so the share area first appears pushed
        // down.
        startBinding.picShareArea.translationY = dp(103f)
        startBinding.bottomArea.visibility = View.VISIBLE
        startBinding.picShareArea.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        endBinding.bottomArea.visibility = View.VISIBLE
        endBinding.picShareArea.visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
