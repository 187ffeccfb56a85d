package unnamed

import android.animation.ValueAnimator

/**
 * Frame listener of the home chat's panel animations, chosen by [kind]: 0 the input panel's slide
 * in (ShortcutSlideCoroutine), which stops once the page's views are gone.
 */
class ShortcutAnimUpdateListener(private val kind: Int, private val host: HomeFragment2) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> if (host.viewDestroyed) animation.cancel()
        }
    }
}
