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

/** TaggedRunnable's tags 22, 24 and 28: no compiled file constructs them, and they need members no file holds. */
object TaggedRunnableUnwired {
    fun run(tag: Int, receiver: Any?, argument: Any?) {
        when (tag) {
            22 -> {
                val handler = receiver as BundleHandler
                val bundle = argument as Bundle
                BundleDispatcher.dispatch(handler.host, bundle)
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
        }
    }
}
