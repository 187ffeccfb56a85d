/*
 * Handles single taps on the camera preview. Each tap moves the host's focus indicator to the
 * tapped spot, queues a task on the main handler to run after 600 ms, and asks the camera to focus
 * and meter at that point.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

import androidx.camera.core.FocusMeteringAction

class FocusTapListener(
private val host: CameraActivityObserver
) : GestureDetector.SimpleOnGestureListener() {

override fun onDown(e: MotionEvent): Boolean {
    return true
}

override fun onSingleTapUp(e: MotionEvent): Boolean {
    val x = e.x
    val y = e.y
    val tapX = x.toInt()
    val tapY = y.toInt()
    val dialogBinding = host.binding
    val mainHandler = host.mainHandler
    // Clearing all pending messages keeps a task queued by an earlier tap from running against the
    // new indicator position.
    mainHandler.removeCallbacksAndMessages(null)
    // pendingStatus holds the indicator size in px; it is set to 60 dp on the first tap and reused
    // afterwards.
    if (host.pendingStatus == 0) {
        host.pendingStatus = dpToPx(60.0f).toInt()
    }
    val halfSize = host.pendingStatus / 2.0f
    // The offsets center the indicator on the tap; for example, a 180 px indicator tapped at x =
    // 1050 in a 1080 px preview gives 960, which is clamped down to 900.
    var offsetX = tapX - halfSize
    var offsetY = tapY - halfSize
    // Keep the focus indicator inside the preview
    if (offsetX < 0.0f) {
        offsetX = 0.0f
    } else if (offsetX > dialogBinding.previewView.width - host.pendingStatus) {
        offsetX = dialogBinding.previewView.width.toFloat() - host.pendingStatus
    }
    if (offsetY < 0.0f) {
        offsetY = 0.0f
    } else if (offsetY > dialogBinding.previewView.height - host.pendingStatus) {
        offsetY = dialogBinding.previewView.height.toFloat() - host.pendingStatus
    }
    dialogBinding.focusView.translationX = offsetX
    val focusView = dialogBinding.focusView
    focusView.translationY = offsetY
    focusView.alpha = 1.0f
    mainHandler.postDelayed(ViewActionTask(3, dialogBinding), 600L)
    val action = FocusMeteringAction.Builder(host.binding.previewView.meteringPointFactory.createPoint(x, y))
        .build()
    val camera = host.camera
    if (camera != null) {
        val cameraControl = camera.cameraControl
        cameraControl?.startFocusAndMetering(action)
    }
    return true
}
}
