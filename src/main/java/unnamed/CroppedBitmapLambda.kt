/*
 * Returns the preview crop view's bitmap as displayed, possibly null.
 */
package unnamed

import android.graphics.Bitmap

private fun CroppedBitmapLambda(cameraPreviewObserver: CameraPreviewObserver): Bitmap? {
    return cameraPreviewObserver.binding.cropView.getCroppedBitmapAsDisplayed()
}
