package unnamed

import android.view.View
import com.google.android.material.datepicker.MaterialDatePicker
import com.king.camera.scan.BaseCameraScanFragment

// Moved out of ClickRouter: kinds 9 and 12, copies of the Material date picker's header toggle and
// the camera-scan page's flashlight click (both libraries handle these clicks themselves). Nothing
// in the app builds ClickRouter(9/12, ...) and the library internals they use are in no file.
object ClickRouterLibraryCopy {

    fun onClick(kind: Int, target: Any?, v: View?) {
        when (kind) {
            9 -> MaterialDatePicker.g(target as MaterialDatePicker<*>, v)
            12 -> {
                (target as BaseCameraScanFragment<*>).let { fragment ->
                    val torchHelper = fragment.f
                    // With no torch helper the click does nothing at all.
                    if (torchHelper != null) {
                        val isOn = torchHelper.isTorchOn()
                        val newState = !isOn
                        val cam = torchHelper.camera
                        // The torch only switches when a camera with a flash unit is bound. The
                        // selected state below follows newState either way.
                        if (cam != null && cam.cameraInfo.hasFlashUnit()) {
                            torchHelper.camera.cameraControl.enableTorch(newState)
                        }
                        fragment.e?.let { it.isSelected = newState }
                    }
                }
            }
        }
    }
}
