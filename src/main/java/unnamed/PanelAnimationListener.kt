/*
 * Relays each animation frame to SolveResultPage; mode 0 needs a Float animator, other modes an
 * Int one.
 */
package unnamed

import android.animation.ValueAnimator

class PanelAnimationListener(private val owner: SolveResultPage, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                owner.outlineProgress = animation.animatedValue as Float
                // Invalidating makes the view rebuild its outline on this frame.
                owner.getBinding().outlineView.invalidateOutline()
            }
            else -> {
                owner.updateAnimatedValue(animation.animatedValue as Int)
            }
        }
    }
}
