/*
 * Runs one step of the microphone or media-image permission flow for a CommInputView, with the
 * step chosen by index. Index 1 resets the submitting flag and shows a record-permission dialog.
 * That dialog's confirm action is a new instance with index 0, which launches XXPermissions'
 * permission screen for RECORD_AUDIO. Any index other than 0, 1 or 2 shows a storage dialog whose
 * confirm action is index 2, which launches the screen for the media-image permissions. The
 * owner's type decides whether checkInput's fragment or its activity launches each screen.
 */
package unnamed

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.CommInputView

class PermissionRequestAction2(val fragment: LifecycleOwner, val checkInput: CommInputView, val index: Int) :
    () -> Unit {

    /**
     * Takes the view first and narrows the owner to Fragment, then reorders both into the primary
     * constructor.
     */
    constructor(checkInput: CommInputView, fragment: Fragment, index: Int) : this(fragment, checkInput, index)

    override fun invoke() {
        when (index) {//执行后续动作
            0 -> {
                try {
                    // An owner that is neither Fragment nor AppCompatActivity does nothing. The !!
                    // throws when checkInput's matching fragment or activity is null, and the
                    // empty catch swallows it.
                    if (fragment is Fragment) {
                        XXPermissions.startPermissionActivity(
                            checkInput.fragment!!,
                            "android.permission.RECORD_AUDIO"
                        )
                    } else if (fragment is AppCompatActivity) {
                        XXPermissions.startPermissionActivity(
                            checkInput.activity!!,
                            "android.permission.RECORD_AUDIO"
                        )
                    }
                } catch (e: Exception) {
                }

            }

            1 -> {
                // Submitting is set false before the dialog appears, whatever the user then
                // chooses.
                checkInput.submitting.set(false)
                ConfirmDialogs.showConfirmDialog(
                    checkInput.context,
                    R.string.str_app_ts_record_perm_title,
                    R.string.str_app_ts_record_perm_info,
                    DialogDismissAction.DISMISS_POPUP_A,
                    PermissionRequestAction2(fragment, checkInput, 0),
                )
            }

            2 -> {
                try {
                    var permList = arrayOf("android.permission.READ_MEDIA_IMAGES")
                    // The check is strictly above TIRAMISU (API 33), so only API 34 and later ask
                    // for two permissions; older versions ask for READ_MEDIA_IMAGES alone.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        permList = permList.plus("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                    }
                    if (fragment is Fragment) {
                        // The callback index differs by host: 1 when launched from the fragment, 2
                        // from the activity.
                        XXPermissions.startPermissionActivity(
                            checkInput.fragment!!,
                            permList,
                            CommInputInsetsListener(checkInput, 1)
                        )
                    } else if (fragment is AppCompatActivity) {
                        XXPermissions.startPermissionActivity(
                            checkInput.activity!!,
                            permList,
                            CommInputInsetsListener(checkInput, 2)
                        )
                    }
                } catch (e: Exception) {
                }
            }

            else -> {
                ConfirmDialogs.showConfirmDialog(
                    checkInput.context,
                    R.string.str_storage_perm_title,
                    R.string.str_storage_perm_info,
                    DialogDismissAction.DISMISS_POPUP_B,
                    PermissionRequestAction2(fragment, checkInput, 2),
                )
            }
        }
    }
}
