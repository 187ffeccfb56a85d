/*
 * Moves PointF values along a quadratic Bézier curve bent toward a fixed control point, for use as
 * an Android property animator's evaluator.
 */
package unnamed

import android.animation.TypeEvaluator
import android.graphics.PointF

//二次型贝塞尔曲线
class BezierEvaluator(
    val controlPointF: PointF
) : TypeEvaluator<Any> {

    override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any {
        // Both casts throw if the animator supplies anything other than PointF.
        val startPoint = startValue as PointF
        val endPoint = endValue as PointF
        val inv = 1f - fraction
        return PointF().apply {
            // With fraction 0.5, start 0, control 10 and end 0, x becomes 0.25·0 + 0.5·10 + 0.25·0
            // = 5.
            x = inv * inv * startPoint.x + 2 * fraction * inv * controlPointF.x + fraction * fraction * endPoint.x
            y = inv * inv * startPoint.y + 2 * fraction * inv * controlPointF.y + fraction * fraction * endPoint.y
        }
    }
}
