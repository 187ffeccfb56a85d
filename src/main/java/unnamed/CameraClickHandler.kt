/*
 * A single class serves as the callback for many camera-screen controls, and index picks the
 * control. Indexes 0 to 7 take a View and route to the View overload, which closes the screen,
 * flips the lens, opens the history screen, captures, returns the images, asks for gallery
 * permissions or toggles the float window. Any other index takes the flash setting as an Int?.
 * Every branch reads or writes state on the shared CameraActivityObserver, and analytics fire only
 * when its targetType is 2.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.camera.solve.history.SolveHistoryActivity
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

class CameraClickHandler(
    private val screen: CameraActivityObserver,
    private val index: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // For indexes 0 to 7, value is cast to View and a non-View throws ClassCastException. Any
        // other index reads value as Int?, and only 1 counts as on: null, 0 and 2 all store
        // pendingFlags 0 and show the closed-flash icon.
        when (index) {
            in 0..7 -> invoke(value as View) 
            else -> {
                val flashOn = (value as Int?) == 1
                screen.pendingFlags = if (flashOn) 1 else 0
                val nonTorch = screen.pendingFlags == 0
                screen.binding.flashButton.setImageResource(
                    if (nonTorch) R.drawable.ic_camera_flash_close else R.drawable.ic_camera_flash_open
                )
            }
        }
    }

    /**
     * Index 7 and any other value outside 0 to 6 fall to the float-window stop branch.
     */
    fun invoke(view: View) {
        when (index) {
            0 -> screen.activity.finish()
            1 -> {
                // Lens 0 becomes 1, and every other value becomes 0 (1 gives 0, 5 gives 0). The
                // camera is then rebound so the new lens takes effect.
                screen.lensFacing =
                    if (screen.lensFacing == 0) 1 else 0
                screen.rebindCamera()
            }
            2 -> {
                if (screen.targetType == 2) {
                    Analytics.trackEventWithDefaults(
                        "solvehistory_click",
                        MapBuilder.pairsOf("camera", "from", "from", "camera")
                    )
                }
                val context = screen.activity
                ContextCompat.startActivity(context, Intent(context, SolveHistoryActivity::class.java), null)
            }
            3 -> {
                // Capture runs only while fewer items are held than the maxSelected limit; with a
                // limit of 3 and 3 items, the tap does nothing.
                val needMoreCaptures = screen.adapter.images.size <
                        screen.maxSelected
                if (needMoreCaptures) {
                    if (screen.targetType == 2) {
                        Analytics.trackEventWithDefaults("solvecamera_camera_click")
                    }
                    // If imageCapture is null, the safe call skips the capture and nothing
                    // happens.
                    screen.imageCapture?.takePicture(
                        screen.cameraExecutor,
                        CaptureResultCallback(screen)
                    )
                }
            }
            4 -> {
                // The ArrayList constructor copies the images, so the result does not share the
                // adapter's list.
                screen.finishWithResult(
                    ArrayList(screen.adapter.images)
                )
            }
            5 -> {
                // 相册
                if (screen.targetType == 2) {
                    Analytics.trackEventWithDefaults("solvecamera_photo_click")
                }
                val perms = mutableListOf(
                    PermissionRequest(permission = "android.permission.READ_MEDIA_IMAGES")
                )
                // Only API levels above 33 also request the partial-selection media permission;
                // level 33 asks for READ_MEDIA_IMAGES alone.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    perms.add(PermissionRequest(permission = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"))
                }
                // The two FragmentCallback instances, with codes 3 and 5, are passed as the
                // requester's two callbacks. The lambda builds the storage explanation from the
                // denied permissions.
                PermissionRequester.requestPermissionsForOwner(
                    screen.activity,
                    perms,
                    FragmentCallback(screen, 3),
                    FragmentCallback(screen, 5),
                    { denied -> PermissionInfoMapper.STORAGE_INFO(denied) }
                )
            }
            6 -> {
                if (screen.targetType == 2) {
                    Analytics.trackEventWithDefaults("float_fswitch_click") 
                }
                screen.onFloatWindowSwitchClick()
            }
            else -> {
                if (screen.targetType == 2) {
                    Analytics.trackEventWithDefaults("float_stswitch_click") 
                }
                // With no running service instance, the switch acts like index 6. Otherwise the
                // service is stopped, a toast confirms it, and the entry button stays visible but
                // unselected along with the capsule view.
                if (FloatWindowService.instance == null) {
                    screen.onFloatWindowSwitchClick()
                } else {
                    val context = screen.activity
                    context.stopService(
                        Intent(
                            context,
                            FloatWindowService::class.java
                        )
                    )
                    ToastUtils2.showMessage(ChatUtils.getString3(R.string.str_float_window_closed))
                    screen.binding.btnFloatWindowEntry.setVisibility(View.VISIBLE)
                    screen.binding.btnFloatWindowEntry.setSelected(false)
                    screen.capsuleView?.setSelected(false)
                }
            }
        }
    }

}
