package unnamed

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface

/** The orientation listener as the camera page's lazy values name it (page, activity). */
typealias CameraPageDelegate = CameraOrientationListener

/**
 * Follows the device orientation while the camera page is resumed, so a still capture is saved
 * upright: the rotation goes to the page and to its image capture.
 */
class CameraOrientationListener(
    private val observer: CameraActivityObserver,
    context: Context = observer.getActivity(),
) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        val rotation = when (orientation) {
            in 45 until 135 -> Surface.ROTATION_270
            in 135 until 225 -> Surface.ROTATION_180
            in 225 until 315 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
        if (rotation != observer.displayRotation) {
            observer.displayRotation = rotation
            observer.imageCapture?.targetRotation = rotation
        }
    }
}
