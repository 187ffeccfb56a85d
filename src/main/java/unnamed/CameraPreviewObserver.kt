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
        Glide.with(hostActivity()).load(imagePathLazy.value as String).into(mViewBinding.ivImage)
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
}
