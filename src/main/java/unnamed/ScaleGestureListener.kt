/*
 * Pinch handler shared by two targets, picked by flag. It either multiplies a camera's current
 * zoom ratio by the gesture's scale factor, or scales a crop image's matrix about the pinch focus
 * point and keeps it within bounds. Both branches return true, so the detector treats each step as
 * handled.
 */
package unnamed

import android.graphics.Matrix
import android.view.ScaleGestureDetector
import com.solrodor.kmzs.business.carryvideo.talent.CarryCropImageView

class ScaleGestureListener(flag: Int, host: Any) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    /** Selects the target: 0 for a [CameraActivityObserver], otherwise a [CarryCropImageView]. */
    val flag: Int

    /** The object whose camera zoom or image is scaled. */
    val host: Any

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        when (flag) {
            0 -> {
                with(host as CameraActivityObserver) {
                    // With no camera or no zoom state yet, scaling starts from a ratio of 1.
                    val currentZoomRatio: Float = camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: 1.0f

                    // 缩放
                    val scale = detector.scaleFactor
                    camera?.cameraControl?.setZoomRatio(currentZoomRatio * scale)
                    return true
                }
            }

            else -> {
                with(host as CarryCropImageView) {
                    val matrix = cropMatrix
                    matrix.getValues(matrixValues)
                    val currentScale = matrixValues[Matrix.MSCALE_X]
                    var scaleFactor = detector.scaleFactor

                    // 限制缩放范围
                    if (currentScale * scaleFactor < mScale) {
                        // Applies a lower limit only: a current scale of 2, a factor of 0.4 and an
                        // mScale of 1 give a factor of 0.5, which lands exactly on 1. No upper
                        // limit is applied.
                        scaleFactor = mScale / currentScale
                    }

                    // 以触摸点为中心缩放
                    cropMatrix.postScale(
                        scaleFactor,
                        scaleFactor,
                        detector.focusX,
                        detector.focusY
                    )

                    constrainToBounds()
                    invalidate()
                }
                return true
            }
        }
    }

    init {
        this.flag = flag
        this.host = host
    }
}
