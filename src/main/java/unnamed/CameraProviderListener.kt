package unnamed

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import com.talmevan.kitcommon.log.LogHelper

/**
 * Runs when the camera provider is ready: binds the preview and the still capture of the chosen
 * lens to the page's activity, and follows the torch state on the flash button (CameraClickHandler
 * with a flash value). [kind] 24 is the camera page's bind.
 */
class CameraProviderListener(
    private val kind: Int,
    private val observer: CameraActivityObserver,
    private val future: ListenableFuture<ProcessCameraProvider>,
) : Runnable {
    override fun run() {
        val activity = observer.getActivity()
        // A page that is already finishing binds nothing.
        if (activity.isFinishing || activity.isDestroyed) return
        val provider = future.get()
        observer.cameraProvider = provider
        val preview = Preview.Builder().build()
        preview.surfaceProvider = observer.binding.cameraPreviewPv.surfaceProvider
        val capture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetRotation(observer.displayRotation)
            .build()
        val selector = CameraSelector.Builder().requireLensFacing(observer.lensFacing).build()
        try {
            provider.unbindAll()
            val camera = provider.bindToLifecycle(activity, selector, preview, capture)
            observer.camera = camera
            observer.imageCapture = capture
            camera.cameraInfo.torchState.observe(activity) { CameraClickHandler(observer, 8).invoke(it) }
        } catch (e: Exception) {
            LogHelper.e(observer.getLogTag(), "bindCamera:$e")
        }
    }
}
