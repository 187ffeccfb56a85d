package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * An action of the camera page run once the overlay permission is there; [kind] 17 offers the
 * float window modes, and the page's float switch follows the started window.
 */
class CameraObserverFunction(private val observer: CameraActivityObserver, private val kind: Int) : () -> Unit {
    override fun invoke() {
        FloatWindowHelper.showModeDialog(observer.getActivity() as AppCompatActivity) {
            observer.updateFloatWindowState()
        }
    }
}
