package unnamed

import android.content.res.Resources
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.util.Size
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor
import androidx.viewpager2.widget.ViewPager2
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend
import com.base.subscribe.base.adapter.`SubBaseProductAdapter$BaseViewHolder$startCountDownTime$1$1`
import com.base.subscribe.bean.ProductEntity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.CountDownLatch

/**
 * Runs one of 29 actions picked by tag. The tag fixes the types of receiver and argument, and a
 * wrong pairing throws ClassCastException. Any tag outside 0 to 28 falls to the last branch.
 */
class TaggedRunnable(private val tag: Int, private val receiver: Any?, private val argument: Any?) : Runnable {
    override fun run() {
        // Tags 0 to 20 only cast their two values and pass them to a static helper. They hold no
        // logic of their own.
        when (tag) {
            0 -> {
                val runnable = receiver as Runnable
                val latch = argument as CountDownLatch
                Threads.a(runnable, latch)
            }
            1 -> {
                val processor = receiver as DualSurfaceProcessor
                val surfaceRequest = argument as SurfaceRequest
                DualSurfaceProcessor.g(processor, surfaceRequest)
            }
            2 -> {
                val processor = receiver as DualSurfaceProcessor
                val surfaceOutput = argument as SurfaceOutput
                DualSurfaceProcessor.f(processor, surfaceOutput)
            }
            3 -> {
                val audioSource = receiver as AudioSource
                val completer = argument as CallbackToFutureAdapter.Completer<*>
                AudioSource.f(audioSource, completer)
            }
            4 -> {
                val audioSource = receiver as AudioSource
                val callback = argument as AudioSource.AudioSourceCallback
                AudioSource.i(audioSource, callback)
            }
            5 -> {
                val audioSource = receiver as AudioSource
                val bufferProvider = argument as BufferProvider
                AudioSource.d(audioSource, bufferProvider)
            }
            6 -> {
                val callback = receiver as AudioSource.AudioSourceCallback
                val throwable = argument as Throwable
                AudioSource.c(callback, throwable)
            }
            7 -> {
                val transition = receiver as ViewTransition
                val views = argument as Array<View>
                ViewTransition.a(transition, views)
            }
            8 -> {
                val callback = receiver as ResourcesCompat.FontCallback
                val typeface = argument as Typeface
                ResourcesCompat.FontCallback.a(callback, typeface)
            }
            9 -> {
                val policy = receiver as FragmentStrictMode.Policy
                val violation = argument as Violation
                FragmentStrictMode.b(policy, violation)
            }
            10 -> {
                val name = receiver as String
                val violation = argument as Violation
                FragmentStrictMode.a(name, violation)
            }
            11 -> {
                val player = receiver as SimpleBasePlayer
                val future = argument as CameraProviderFuture
                SimpleBasePlayer.p(player, future)
            }
            12 -> {
                val observer = receiver as NetworkTypeObserver
                val listener = argument as NetworkTypeObserver.Listener
                NetworkTypeObserver.a(observer, listener)
            }
            13 -> {
                val valueFuture = receiver as ValueFuture
                val future = argument as CameraProviderFuture
                Util.b(valueFuture, future)
            }
            14 -> {
                val dispatcher = receiver as AudioRendererEventListener.EventDispatcher
                val text = argument as String
                AudioRendererEventListener.EventDispatcher.l(dispatcher, text)
            }
            15 -> {
                val surfaceView = receiver as SphericalGLSurfaceView
                val surfaceTexture = argument as SurfaceTexture
                SphericalGLSurfaceView.b(surfaceView, surfaceTexture)
            }
            16 -> {
                val client = receiver as MultiInstanceInvalidationClient
                val tables = argument as Array<String>
                `MultiInstanceInvalidationClient$callback$1`.a(client, tables)
            }
            17 -> {
                val runnable = receiver as Runnable
                val executor = argument as TransactionExecutor
                TransactionExecutor.a(runnable, executor)
            }
            18 -> {
                val wrapper = receiver as ExtensionEmbeddingBackend.SplitListenerWrapper
                val splitInfo = argument as List<*>
                ExtensionEmbeddingBackend.SplitListenerWrapper.a(wrapper, splitInfo)
            }
            19 -> {
                val wrapper = receiver as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val layoutInfo = argument as WindowLayoutInfo
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(wrapper, layoutInfo)
            }
            20 -> {
                val callback = receiver as Function1<*, *>
                val product = argument as ProductEntity
                `SubBaseProductAdapter$BaseViewHolder$startCountDownTime$1$1`.invokeCallback(callback, product)
            }
            21 -> {
                // Failures while queueing the binder are logged and swallowed, so they never reach
                // the caller of run.
                val connection = receiver as OaidServiceConnection
                val binder = argument as IBinder
                try {
                    val currentTime = System.currentTimeMillis()
                    Log.d("OaidSerivceConnection", "onServiceConnected $currentTime")
                    connection.binderQueue.offer(binder)
                } catch (e: Throwable) {
                    Log.e("OaidSerivceConnection", "onServiceConnected  ${e.message}")
                }
            }
            22 -> {
                val handler = receiver as BundleHandler
                val bundle = argument as Bundle
                BundleDispatcher.dispatch(handler.host, bundle)
            }
            23 -> {
                val view = receiver as View
                val owner = argument as SoftInputComponent
                // The view takes focus before the keyboard is requested. Flag 1 is
                // InputMethodManager.SHOW_IMPLICIT.
                view.requestFocus()
                val systemService = owner.hostFragment().requireContext().getSystemService("input_method")
                (systemService as InputMethodManager).showSoftInput(view, 1)
            }
            24 -> {
                val controller = receiver as CameraCaptureController
                val future = argument as CameraProviderFuture
                val cameraXPreview = controller.binding.previewView
                val preview = Preview.Builder()
                    .setTargetRotation(cameraXPreview.getDisplay().getRotation())
                    .build()
                preview.setSurfaceProvider(cameraXPreview.getSurfaceProvider())
                val builder = CameraSelector.Builder()
                val cameraSelector = builder.requireLensFacing(controller.lensFacing).build()
                // Blocks until the camera provider future completes, and throws if that future
                // failed.
                val cpf = future.get()
                val processCameraProvider = cpf as ProcessCameraProvider
                controller.cameraProvider = processCameraProvider

                val builder2 = ResolutionSelector.Builder()
                val device = ErrorReporter.deviceInfo(controller.hostActivity())

                // Smaller target resolution on weaker devices
                val size = if (device.isLowEnd) {
                    // All three targets are 4:3. Low-end devices get 1080x810, a capability below
                    // 6.0 gets 1440x1080, and anything else gets 1920x1440.
                    Size(1080, 810)
                } else if (device.capability < 6.0f) {
                    Size(1440, 1080)
                } else {
                    Size(1920, 1440)
                }
                // Fallback rule 1 lets CameraX pick the closest size above the target, or below it
                // if none is higher.
                val strategy = ResolutionStrategy(size, 1)
                val resSelector = builder2.setResolutionStrategy(strategy).build()

                val builder3 = ImageCapture.Builder()
                val rotation2 = controller.binding.previewView.display.rotation
                builder3.setTargetRotation(rotation2)

                val info2 = ErrorReporter.deviceInfo(controller.hostActivity())
                // Low-end devices use minimize-latency capture (1), and others maximize quality
                // (0).
                val captureMode = if (info2.isLowEnd) 1 else 0
                builder3.setCaptureMode(captureMode)
                // Flash mode 2 keeps the flash off.
                builder3.setFlashMode(2)

                val executorService = controller.cameraExecutor
                builder3.setIoExecutor(executorService)
                builder3.setResolutionSelector(resSelector)
                val imageCap = builder3.build()
                controller.imageCapture = imageCap
                val cp = controller.cameraProvider
                // Preview and capture are bound together on the host activity's lifecycle, and
                // nothing is bound if the provider is null.
                val camera = cp?.bindToLifecycle(controller.hostActivity(), cameraSelector, preview, imageCap)
                controller.camera = camera
                val cameraInfo = camera?.getCameraInfo()
                val torchState = cameraInfo?.getTorchState()
                // The torch observer is attached only when a camera was bound and reports a torch
                // state.
                if (torchState != null) {
                    val lifecycleOwner = controller.hostActivity()
                    val handler = CameraClickHandler(controller, 8)
                    val functionObserver = FunctionObserver(0, handler)
                    torchState.observe(lifecycleOwner, functionObserver)
                }
            }
            25 -> {
                val sheetView = receiver as FrameLayout
                val sheet = argument as ClawAutomationCreateSheet2
                // Nothing is sized while the sheet is detached, because parent and window heights
                // are not meaningful then.
                if (sheetView.isAttachedToWindow()) {
                    val parent = sheetView.getParent()
                    val parentView = parent as? View
                    // Height comes from the parent, then the decor view, then the full screen.
                    // Each source is used only if it is above zero.
                    val resolvedPeekHeight = parentView?.let { view ->
                        val h = view.getHeight()
                        if (h > 0) h else null
                    } ?: run {
                        sheet.hostFragment().activity?.getWindow()?.getDecorView()
                            ?.takeIf { it.getHeight() > 0 }
                            ?.getHeight()
                    } ?: run {
                        Resources.getSystem().getDisplayMetrics().heightPixels
                    }
                    // Status bar height comes from the live window insets, falling back to
                    // ScreenMetrics when no insets are available.
                    val statusBarHeight = (sheet.hostFragment().activity?.getWindow()?.getDecorView()?.let { decorView ->
                        ViewCompat.getRootWindowInsets(decorView)
                            ?.getInsets(WindowInsetsCompat.Type.statusBars())?.top
                    } ?: ScreenMetrics.statusBarHeight())
                    val locationOnScreen = IntArray(2)
                    // With no parent, the location stays at 0, so the parent counts as below the
                    // status bar only if the status bar height is 0.
                    parentView?.getLocationOnScreen(locationOnScreen)
                    val belowStatusBar = locationOnScreen[1] >= statusBarHeight
                    // If the parent starts above the status bar, its height is taken off as well.
                    // For example, with 2000px, a status bar of 80 and dp(8)=24, the result is
                    // 2000-24-80=1896, clamped at 0.
                    val desiredPeek = (resolvedPeekHeight - if (belowStatusBar) {
                        Dimens.dp(8)
                    } else {
                        Dimens.dp(8) + statusBarHeight
                    }).coerceAtLeast(0)
                    val lp = sheetView.getLayoutParams()
                    // The view height and the peek height are both set to the same value, and the
                    // sheet opens fully expanded because collapsing is skipped.
                    lp.height = desiredPeek
                    sheetView.setLayoutParams(lp)
                    val sheetBehavior = BottomSheetBehavior.from(sheetView as View)
                    sheetBehavior.setPeekHeight(desiredPeek)
                    sheetBehavior.setSkipCollapsed(true)
                    // The sheet cannot be dismissed while a submission is running
                    val isIdleNow = sheet.viewModelLazy.value.submission.status.value != SubmitStatus.SUBMITTING
                    sheetBehavior.setHideable(isIdleNow)
                    sheetBehavior.setDraggable(isIdleNow)
                    sheetBehavior.setGestureInsetBottomIgnored(true)
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                    // The sheetShown flag ensures the state callback is added only once, however
                    // often this runs.
                    if (!sheet.sheetShown) {
                        sheet.sheetShown = true
                        val callback = BottomSheetStateCallback(sheet)
                        sheetBehavior.addBottomSheetCallback(callback)
                    }
                }
            }
            26 -> {
                val controller = receiver as ClawMediaDetailController
                val itemBinding = argument as WebUrlItemBinding
                // Does nothing once the activity is finishing, or when the binding or footer pager
                // is missing.
                if (!controller.hostActivity().isFinishing()) {
                    val mBinding = controller.binding
                    val binding = mBinding ?: return
                    val pager = (binding.footer as ViewPager2?) ?: return
                    // The pager jumps to the initial page without animation before the callback is
                    // registered, so the callback never sees that jump. onPageSelected is then
                    // called directly.
                    if (pager.getCurrentItem() != controller.initialPosition) {
                        val position = controller.initialPosition
                        pager.setCurrentItem(position, false)
                    }
                    val callback = PageChangeCallback(controller, itemBinding)
                    controller.pageChangeCallback = callback
                    pager.registerOnPageChangeCallback(callback)
                    controller.onPageSelected()
                }
            }
            27 -> {
                val fragment = receiver as ClawWorkbenchFragment
                val anchor = argument as View
                // Guards against a released view binding or a detached anchor before the menu is
                // shown.
                if (fragment.binding != null && anchor.isAttachedToWindow()) {
                    fragment.showFloatingMenu(anchor)
                }
            }
            28 -> {
                val fragment = receiver as VideoDetailFragment2
                val playerView = argument as PlayerView
                // Acts only while playback has started and still loads. The first such pass marks
                // the surface ready and clears hasPlaybackStarted, so this block does not repeat,
                // and then publishes playbackStarted.
                if (fragment.hasPlaybackStarted && fragment.isLoading) {
                    fragment.startPlayback()
                    if (!fragment.isSurfaceReady) {
                        fragment.isSurfaceReady = true
                        fragment.hasPlaybackStarted = false
                        fragment.viewModel.playbackStarted.value = true
                    }
                }
                // The controller is shown on every run, whatever the playback state.
                playerView.showController()
            }
            else -> {
                val fragment = receiver as GenVideoFragment2
                val target = argument as View
                val binding = fragment.binding
                // getTop is relative to the target's parent, so the scroll lands on the target
                // only when that parent is the scroll view's content.
                val top = target.getTop()
                binding.scrollView.smoothScrollTo(0, top)
            }
        }
    }
}
