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
import androidx.room.QueryInterceptorDatabase
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageEntry
import com.evvilio.pay.PayListener
import com.evvilio.pay.XyhPay
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * One Runnable serves many call sites. kind selects the action and how first, second and third are
 * cast, so a kind paired with the wrong argument types throws ClassCastException in run. Kinds 0-12
 * (copies of CameraX/media3/Room internal tasks) are in DispatchRunnable2LibraryCopy.
 */
class DispatchRunnable2(val first: Any?, val second: Any?, val kind: Int, val third: Any?) : Runnable {
    override fun run() {
        when (this.kind) {
        13 -> {
            val steps = this.first as ItemBinding3
            val step = this.second as ProductType
            val fragment = this.third as WizardStepsFragment
            val paddingHorizontal = steps.container.width
            // A width of 0 means the container is not laid out yet, so the update is skipped.
            if (paddingHorizontal > 0) {
                val targetWidth = when (step.ordinal) {
                    0 -> CoroutineLauncher.dpToPx(12)
                    // Capped at the container width. For example, height 40 and width 200 give 20
                    // + 100 = 120.
                    1 -> ((steps.container.height / 2.0f) + (paddingHorizontal / 2.0f)).toInt().coerceAtMost(paddingHorizontal)
                    2 -> paddingHorizontal
                    else -> throw NoWhenBranchMatchedException()
                }
                val layoutParams = steps.indicator.getLayoutParams()
                val width = steps.indicator.getWidth()
                // When the width already matches, the params are set directly with no animation.
                if (width == targetWidth) {
                    layoutParams.width = targetWidth
                    steps.indicator.setLayoutParams(layoutParams)
                } else {
                    // A running animator is cancelled so two animators never drive the indicator
                    // width at once.
                    val valueAnimator = fragment.widthAnimator
                    if (valueAnimator != null) {
                        valueAnimator.cancel()
                    }
                    val animIntWidth = ValueAnimator.ofInt(width, targetWidth)
                    animIntWidth.setDuration(300)
                    animIntWidth.addUpdateListener(AnimatorUpdateDispatch(2, layoutParams, steps))
                    animIntWidth.start()
                    // Kept so the next step change can cancel it.
                    fragment.widthAnimator = animIntWidth
                }
            }
        }
        14 -> {
            val page = this.first as ImageDetailPageBase
            val pos = this.second as Ref.IntRef
            val genImageEntry = this.third as GenImageEntry
            // Jumps without smooth scrolling and syncs the selection before the delete event for
            // this entry is sent.
            page.binding.viewPager.setCurrentItem(pos.element, false)
            page.setSelectedPosition(pos.element)
            page.sendDeleteSingleEvent(genImageEntry)
        }
        15 -> {
            val activity = this.first as Activity
            val view = this.second as RecyclerView
            val function = this.third as Function0<*>
            // Span count is recomputed before the callback runs.
            GridSpanHelper2.updateGridSpanCount(activity, view)
            function.invoke()
        }
        16 -> {
            val popupHolder = this.first as PermissionPopupHolder
            val activity = this.second as Activity
            val permissionExtInfo = this.third as PermissionExtInfo
            // Nothing is shown for an inactive holder or a finishing or destroyed activity, since
            // a popup cannot attach to a dead window.
            if (popupHolder.active && !activity.isFinishing() && !activity.isDestroyed()) {
                val viewGroup = activity.window.getDecorView() as ViewGroup
                val title = permissionExtInfo.title
                val popupWindow = PopupWindow(activity)
                popupWindow.setContentView(LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, viewGroup, false))
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                popupWindow.setWidth(-1)
                popupWindow.setHeight(-2)
                popupWindow.setAnimationStyle(android.R.style.Animation_Dialog)
                popupWindow.setBackgroundDrawable(ColorDrawable(0))
                popupWindow.setTouchable(true)
                popupWindow.setOutsideTouchable(true)
                popupHolder.popupWindow = popupWindow
                (popupWindow.getContentView().findViewById<View>(R.id.tv_title) as TextView).setText(title)
                (popupWindow.getContentView().findViewById<View>(R.id.tv_message) as TextView).setText(permissionExtInfo.message)
                // 48 is Gravity.TOP, so the popup sits at the top of the decor view.
                popupWindow.showAtLocation(viewGroup, 48, 0, 0)
                PermissionRequester.popupWindow = popupWindow
                // The observer is created once per holder and reused on later shows.
                if (popupHolder.lifecycleObserver == null) {
                    popupHolder.lifecycleObserver = PermissionLifecycleObserver(popupHolder, activity)
                }
                val permissionLifecycleObserver = popupHolder.lifecycleObserver
                if (permissionLifecycleObserver != null) {
                    // The observer is only registered when the activity is a LifecycleOwner.
                    val lifecycleOwner = activity as? LifecycleOwner
                    if (lifecycleOwner != null) {
                        val lifecycle = lifecycleOwner.getLifecycle()
                        if (lifecycle != null) {
                            lifecycle.addObserver(permissionLifecycleObserver)
                        }
                    }
                }
            }
        }
        17 -> XyhPay.dispatchSuccess(this.first as PayListener, this.second as String, this.third as String)
        18 -> {
            val holder = this.first as CallHolder
            val callback = this.second as ApiCallback
            val response = this.third as ApiResponse
            val call = holder.call as ApiCall
            // A call cancelled after its response arrived reports IOException("Canceled") instead
            // of delivering the response.
            if (call.rawCall.isCanceled()) {
                callback.onFailure(call, IOException("Canceled"))
            } else {
                callback.onResponse(call, response)
            }
        }
        else -> {
            // Every kind above 18 treats third as a Throwable and reports failure.
            val holder = this.first as CallHolder
            val callback = this.second as ApiCallback
            val e = this.third as Throwable
            callback.onFailure(holder.call as ApiCall, e)
        }
    }

    }

}
