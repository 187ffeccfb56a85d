/*
 * Runs one of three actions chosen by kind. It can animate a step indicator's fill width to match
 * a ProductType step, recompute a RecyclerView grid's span count before invoking a callback, or
 * report a payment success through XyhPay. The fill animation acts only after layout has given the
 * track a nonzero width. Its running animator is kept on the fragment in stepAnimator, so each new
 * step cancels the previous animation before starting its own.
 */
package unnamed

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.camera.core.ImageProcessor
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageEntry
import com.evvilio.pay.PayListener
import com.evvilio.pay.XyhPay
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * One Runnable serves many call sites. kind selects the action and how first, second and third are
 * cast, so a kind paired with the wrong argument types throws ClassCastException in run. Kinds 0-12
 * (copies of CameraX/media3/Room internal tasks) are in DispatchRunnable2LibraryCopy; kinds 14, 16, 18
 * and above, which no compiled file constructs, are in DispatchRunnable2Unwired.
 */
class DispatchRunnable2(val first: Any?, val second: Any?, val kind: Int, val third: Any?) : Runnable {
    override fun run() {
        when (this.kind) {
        13 -> {
            val steps = this.first as CarryStepsBinding
            val step = this.second as ProductType
            val fragment = this.third as WizardStepsFragment
            // paddingHorizontal holds the track's measured width, not a padding; it is 0 until the
            // track has been laid out.
            val paddingHorizontal = steps.stepTrack.width
            // Before layout the fill is left untouched rather than sized against a zero width.
            if (paddingHorizontal > 0) {
                // The first step shows a fixed 12 dp stub, the second roughly half the track, and
                // the third the full track.
                val targetWidth = when (step.ordinal) {
                    0 -> CoroutineLauncher.dpToPx(12)
                    // Half the height is added to half the width and then capped at the track
                    // width; for a 400 px by 40 px track, 20 + 200 gives 220, which stays under
                    // 400.
                    1 -> ((steps.stepTrack.height / 2.0f) + (paddingHorizontal / 2.0f)).toInt().coerceAtMost(paddingHorizontal)
                    2 -> paddingHorizontal
                    else -> throw NoWhenBranchMatchedException()
                }
                val layoutParams = steps.stepFill.getLayoutParams()
                val width = steps.stepFill.getWidth()
                // When the fill already has the target width, the params are written once with no
                // animation.
                if (width == targetWidth) {
                    layoutParams.width = targetWidth
                    steps.stepFill.setLayoutParams(layoutParams)
                } else {
                    // Cancelling the earlier animator stops two animators from writing alternating
                    // widths into the same layoutParams.
                    val valueAnimator = fragment.stepAnimator
                    if (valueAnimator != null) {
                        valueAnimator.cancel()
                    }
                    // The animation starts from the fill's current width, so a step change
                    // mid-animation continues from where the fill is.
                    val animIntWidth = ValueAnimator.ofInt(width, targetWidth)
                    animIntWidth.setDuration(300)
                    animIntWidth.addUpdateListener { animator ->
                        // Each frame writes the animated width into the indicator's params.
                        layoutParams.width = animator.animatedValue as Int
                        steps.stepFill.layoutParams = layoutParams
                    }
                    animIntWidth.start()
                    // Storing the animator lets the next run cancel it.
                    fragment.stepAnimator = animIntWidth
                }
            }
        }
        15 -> {
            val activity = this.first as Activity
            val view = this.second as RecyclerView
            val function = this.third as Function0<*>
            // The span count is recomputed first, so the callback runs against the grid's updated
            // layout.
            GridSpanHelper2.updateGridSpanCount(activity, view)
            function.invoke()
        }
        // The two strings are passed to notifySuccess in the order they were given to the
        // constructor.
        17 -> XyhPay.notifySuccess(this.first as PayListener, this.second as String, this.third as String)
    }

    }

}
