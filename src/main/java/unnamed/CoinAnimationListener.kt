/*
 * Moves an ImageView along a ValueAnimator's path by reading each animated value as a PointF and
 * copying its x and y onto the view.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.PointF
import android.widget.ImageView

class CoinAnimationListener(
    private val coinView: ImageView,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // The animator must emit PointF values, since any other value type makes this cast
                // throw ClassCastException.
                val newPos = animation.animatedValue as PointF
                coinView.x = newPos.x
                coinView.y = newPos.y
            }
            else -> {
                val newPos = animation.animatedValue as PointF
                coinView.x = newPos.x
                coinView.y = newPos.y
            }
        }
    }
}
