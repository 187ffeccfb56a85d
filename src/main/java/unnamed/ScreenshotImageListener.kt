/*
 * Handles one screenshot frame for a capture request. It hands the frame to FloatWindowService or
 * posts follow-up tasks to the service's handler.
 */
package unnamed

import android.media.ImageReader
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

internal class ScreenshotImageListener(
    val requestId: Int,
    val service: FloatWindowService,
) : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(imageReader: ImageReader) {
        FloatWindowService.instance
        // The listener removes itself first, so it reacts to a single image.
        imageReader.setOnImageAvailableListener(null, null)
        // A request whose id no longer matches captureGeneration is stale and ignored.
        if (requestId != service.captureGeneration) return
        val imageResult = imageReader.runCatching { acquireLatestImage() }
        val throwable = imageResult.exceptionOrNull()
        if (throwable != null) {
            service.handler.post(
                DispatchRunnable(
                    service,
                    throwable,
                    requestId,
                    10
                )
            )
        }
        // When acquisition threw, the result is null here too, so CaptureTask is posted after the
        // error task.
        imageResult.getOrNull().also { image ->
            if (image != null) {
                service.handleImage(image, requestId)
            } else {
                service.handler.post(CaptureTask(service, requestId))
            }
        }
    }
}
