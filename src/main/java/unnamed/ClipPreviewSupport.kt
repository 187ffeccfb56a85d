package unnamed

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Outline
import android.view.ViewOutlineProvider
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import com.media.picker.widget.crop.RotatableFitCenterImageView
import android.view.View

// The clip preview page (CameraPreviewObserver, the photo-solve crop step) under the names its
// code reads; each stands for the class that already does the job.

/** Lazy values of the clip page: 0 the image path, 1 the target type (2 is the solve box), else the binding. */
typealias CameraPreviewLazyValue = ClipActivityLazyProvider

/** The clip page's binding (layout/activity_clip_image_layout). */
typealias PreviewLayoutViews = ActivityClipImageLayoutBinding

/** The camera pages' layout listener (mode 1 is the clip page). */
typealias BottomInsetLayoutListener = LayoutAdjuster

/** The clip page's buttons: 0 rotate, 1 retake, 2 back, 3 confirm, else the system back. */
typealias CameraPreviewClick = SolveClickListener

/**
 * Animator listener of the clip page. Kind 3 (the only one built) turns a
 * RotatableFitCenterImageView from startRotation to targetRotation as the animation runs.
 */
class AnimatorUpdateDispatcher(private val kind: Int, private val target: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            3 -> {
                val view = target as RotatableFitCenterImageView
                val fraction = animator.animatedValue as Float
                view.currentRotation = GeneralHelpers.scaleAndOffset(view.targetRotation, view.startRotation, fraction, view.startRotation)
                view.invalidate()
            }
        }
    }
}

/** A click listener that ignores repeated taps in quick succession. */
fun View.debounceClick(listener: (View) -> Any?) = ViewClickUtils.setDebouncedClickListener(this, listener)

/** Opens the subscribe (pay) page for [source]; premium members are not sent there. */
object PayPageLauncher {
    fun launch(context: Context, source: String) {
        PremiumGuard.tryShowSubscribe(context, source)
    }
}

/**
 * A count kept in the app's key-value store under [key], as text: blank until a value is stored.
 */
class StoredCountState(private val key: String) {
    fun currentValue(): String = KvStore.getInstance().getString(key, "") ?: ""
}

/** The user's remaining free photo solves; blank (counted as none) until a count is stored. */
fun ClawPptHelper.Companion.getYouHuaSpareTimesState(): StoredCountState = StoredCountState("k_solve_spare_times")

/** The clip page as the crop step (CropImageTransition) names it. */
typealias CropScreen = CameraPreviewObserver

/** Layout listener that hands the saved crop to the solve result page (LayoutChangeListener2 type 0). */
typealias CropLayoutListener = LayoutChangeListener2

/** The crop as shown in the crop frame (corners, turn and zoom applied); null without a photo. */
class LoadBitmapAction(
    private val screen: CropScreen,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? = screen.binding.cropView.getCroppedBitmapAsDisplayed()
}

/** Saves [bitmap] to [file] as a JPEG; [saved] tells whether it worked. */
class BitmapJpegSaver(
    private val file: File,
    private val saved: Ref.BooleanRef,
    private val bitmap: Bitmap,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        saved.element = runCatching {
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.getOrDefault(false)
    }
}

/** Clips a view to a rectangle with 12dp rounded corners. */
class RoundOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, 12f.dpToPxFloat())
    }
}

/** A file name made from [text] (its MD5), as the crop step names saved crops. */
fun FileNameUtils.toFileName(text: String?): String = md5(text)
