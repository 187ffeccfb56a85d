package unnamed

import android.view.LayoutInflater
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide

class CameraPreviewObserver : BaseBindingFragment2() {
    /**
     * The three lazy values differ only by index. Each is cast on read, so a wrong type throws.
     */
    val imagePathLazy = lazy(CameraPreviewLazyValue(this, 0))

    /**
     * Where the preview was opened from; 2 is the box.
     */
    val sourceTypeLazy = lazy(CameraPreviewLazyValue(this, 1))

    val viewBindingLazy = lazy(CameraPreviewLazyValue(this, 2))

    override fun inflateBinding(inflater: LayoutInflater): PreviewLayoutViews = mViewBinding

    val mViewBinding: PreviewLayoutViews
        get() = viewBindingLazy.value as PreviewLayoutViews

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The image at the given path is loaded into ivImage as soon as the page is created.
        Glide.with(hostActivity()).load(imagePathLazy.value as String).into(mViewBinding.ivClipResult)
        mViewBinding.layoutBottom.viewTreeObserver.addOnGlobalLayoutListener(BottomInsetLayoutListener(this, 1))
        mViewBinding.ivRotate.debounceClick(CameraPreviewClick(this, 0))
        mViewBinding.ivResetCamera.debounceClick(CameraPreviewClick(this, 1))
        mViewBinding.cameraPreviewIvBack.debounceClick(CameraPreviewClick(this, 2))
        mViewBinding.ivConfirm.debounceClick(CameraPreviewClick(this, 3))
        // The host activity is the lifecycle owner, so this back callback is removed only when the
        // activity is destroyed.
        hostActivity().onBackPressedDispatcher.addCallback(hostActivity(), onBackPressed = CameraPreviewClick(this, 4))
        if ((sourceTypeLazy.value as Number).toInt() == 2) {
            Analytics.trackEvent("box_show")
        }
    }

    fun getBinding(): PreviewLayoutViews = mViewBinding

    /** The target type the camera handed over (2 is the solve box). */
    fun getSourceType(): Lazy<Any?> = sourceTypeLazy

    /** The page's binding, under the name the crop step reads. */
    @get:JvmName("bindingValue")
    val binding: PreviewLayoutViews get() = mViewBinding

    /** The target type (2 is the solve box), under the name the crop step reads. */
    @get:JvmName("sourceTypeValue")
    val sourceType: Lazy<Any?> get() = sourceTypeLazy

    /** The photo being clipped (its file path). */
    val imageUrl: Lazy<String?> = lazy { imagePathLazy.value as String? }

    /**
     * Confirm: the crop as framed is saved, the original photo deleted, and the crop handed to the
     * solve result page (CropImageTransition).
     */
    suspend fun cropImageTransition() {
        CropImageTransition(this).run()
    }
}
