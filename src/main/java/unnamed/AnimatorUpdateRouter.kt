/*
 * A single ValueAnimator update listener that dispatches on kind to one of nine targets, casting
 * target to the type that kind expects and pushing the animator's current value into it. Kinds 1
 * and 2 hand the frame to Material helpers, kind 0 drives a Lottie-style drawable, and kinds 3 to
 * 8 read animatedValue as a Float or Int and set a view property. Kind and target must be paired
 * at construction, since a mismatch throws ClassCastException on the first frame, as does an
 * animator producing the wrong boxed type.
 */
package unnamed

import android.animation.ValueAnimator
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.motion.MaterialMainContainerBackHelper
import com.google.android.material.navigation.DrawerLayoutUtils
import com.media.picker.widget.crop.RotatableFitCenterImageView
import com.solrodor.kmzs.business.scan.ScanFinderOverlayView
import com.solrodor.kmzs.widget.ShimmerLayout
import com.solrodor.kmzs.widget.ShimmerTextView

class AnimatorUpdateRouter(val kind: Int, val target: Any) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val composite = target as LottieContext
                // A null render mode counts as AUTOMATIC, so only an explicit ENABLED invalidates;
                // every other mode reports progress through the callback, and nothing happens if
                // that callback is null.
                val effectiveMode = composite.renderMode ?: RenderMode.AUTOMATIC
                if (effectiveMode == RenderMode.ENABLED) {
                    composite.invalidateSelf()
                } else {
                    composite.callback?.onUpdate(composite.composition.currentProgress())
                }
            }

            1 -> MaterialMainContainerBackHelper.a(target as ClippableRoundedCornerLayout, animator)
            2 -> DrawerLayoutUtils.a(target as DrawerLayout, animator)
            3 -> {
                val view = target as RotatableFitCenterImageView
                val fraction = animator.animatedValue as Float
                // Rotation is recomputed every frame from the start and target rotations and the
                // animated fraction, with startRotation filling both the second and fourth
                // arguments.
                view.currentRotation = GeneralHelpers.scaleAndOffset(
                    view.targetRotation,
                    view.startRotation,
                    fraction,
                    view.startRotation
                )
                view.invalidate()
            }

            // The animator must produce Int values here (for example ofInt), unlike the Float
            // kinds.
            4 -> (target as SolveResultFragment).applyTopMargin(animator.animatedValue as Int)
            5 -> {
                val view = target as ScanFinderOverlayView
                view.scanProgress = animator.animatedValue as Float
                view.invalidate()
            }

            6 -> {
                val s = target as PointsGrantDialog
                val scale = animator.animatedValue as Float
                // The same value goes to both axes, so the view scales uniformly.
                s.binding.animatedView.scaleX = scale
                s.binding.animatedView.scaleY = scale
            }

            7 -> {
                val view = target as ShimmerLayout
                val ratio = animator.animatedValue as Float
                // Sweeps from -0.3 to 1.3 widths, so the highlight starts and ends off the view:
                // width 100 gives -30 at ratio 0 and 130 at ratio 1.
                view.translateX = view.width * 1.6f * ratio - view.width * 0.3f
                view.invalidate()
            }

            else -> {
                // Every kind outside 0 to 7 lands here, so any unknown kind is treated as a
                // ShimmerTextView.
                val view = target as ShimmerTextView
                val ratio = animator.animatedValue as Float
                view.shimmerOffset = view.width * 1.6f * ratio - view.width * 0.3f
                view.invalidate()
            }
        }
    }
}
