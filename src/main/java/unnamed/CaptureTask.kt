/*
 * Runs one capture step for the floating-window service, its job fixed by constructor argument
 * order. With the generation first, it takes the latest frame from the service's image reader and
 * hands it to handleImage, or arms a listener while the overlay is invisible; with the service
 * first, it only reports a capture failure.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

class CaptureTask : Runnable {
  val mode: Int
  val generation: Int
  val service: FloatWindowService

  constructor(generation: Int, service: FloatWindowService) {
    mode = 0
    this.generation = generation
    this.service = service
  }

  constructor(service: FloatWindowService, generation: Int) {
    mode = 1
    this.service = service
    this.generation = generation
  }

  override fun run() {
    when (mode) {
      0 -> {
        // A newer capture has started since this task was posted, so this stale one stops without
        // reporting anything.
        if (generation != service.captureGeneration) {
          return
        }
        val currentImageReader = service.imageReader
        if (currentImageReader == null) {
          service.onCaptureFailed(
            message = "imageReader is null when capture",
            generation = generation
          )
          return
        }
        // A throwing acquire is logged and then handled exactly like having no frame.
        val image = runCatching { currentImageReader.acquireLatestImage() }
          .onFailure { throwable ->
            service.logCaptureError(
              generation = generation,
              message = "acquire latest image failed",
              throwable = throwable
            )
          }
          .getOrNull()
        if (image != null) {
          service.handleImage(image, generation)
        } else {
          // No image yet: while the overlay is hidden, wait for the next one with a timeout.
          val overlay = service.floatView
          // If the overlay is visible or absent, the task ends with neither a result nor a failure
          // report.
          if (overlay != null && overlay.visibility == View.INVISIBLE) {
            val cb = ScreenshotImageListener(
              requestId = generation,
              service = service
            )
            val handler = service.handler
            currentImageReader.setOnImageAvailableListener(cb, handler)
            // The listener and the delayed DispatchRunnable share the service handler; the
            // runnable fires after 1500 ms.
            handler.postDelayed(DispatchRunnable(generation, service, currentImageReader, 9), 1500)
          }
        }
      }

      else -> {
        // This mode never compares the generation with the service's current one.
        service.onCaptureFailed(
          message = "image is null from listener",
          generation = generation
        )
      }
    }
  }
}
