/*
 * Starts carrying a recorded video into a target channel, asking for confirmation first when any
 * pending cleanup still refers to a view model whose images are all valid. checkAndCarry chooses
 * between that dialog and a direct call to startCarry. startCarry checks the record id and that
 * the activity is a LifecycleOwner, shows a loading dialog, and launches loadAndOpenRecord in the
 * activity's lifecycle scope.
 */
package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoRecordBean

object CarryVideoHelper {

    @JvmStatic
    fun checkAndCarry(
        activity: FragmentActivity,
        record: CarryVideoRecordBean,
        targetChannel: CarryChannel,
        closePages: () -> Unit
    ) {
        // Values are read through get(); a null result does not count toward the warning.
        val shouldWarn = VideoScriptViewModel.pendingCleanups.values.any {
            it.get()?.allImagesValid() == true
        }

        if (shouldWarn) {
            val callback = DeferredAction(activity, record, targetChannel, closePages)
            WebNavigator.showConfirmDialog(
                context = activity,
                titleRes = R.string.str_carry_edit_again_confirm_title,
                messageRes = R.string.str_carry_edit_again_confirm_message,
                confirmRes = R.string.str_continue_text,
                cancelRes = R.string.str_carry_cancel,
                onConfirm = callback,
                onDismiss = {}
            )
        } else {
            startCarry(activity, record, targetChannel, closePages)
        }
    }

    @JvmStatic
    fun startCarry(
        activity: Activity,
        bean: CarryVideoRecordBean,
        targetChannel: CarryChannel,
        closePages: (() -> Unit)?
    ) {
        // An id of zero or below cannot be loaded, so the user sees the network error toast and
        // nothing is launched.
        if (bean.id <= 0) {
            ToastUtils2.showResourcePriority(R.string.str_network_error_reload)
            return
        }
        val owner = activity as? LifecycleOwner
        if (owner == null) {
            ToastUtils2.showResourcePriority(R.string.str_network_error_reload)
            return
        }
        // If the dialog can't be created, loading goes on without one and null is passed along to
        // loadAndOpenRecord.
        val loadingDialog = runCatching { LoadingDialog2(activity).apply { setMessage("") } }.getOrNull()
        loadingDialog?.show()

        CoroutineLauncher.launch(
            owner.lifecycleScope, null, null,
            { loadAndOpenRecord(loadingDialog, activity, closePages ?: {}, targetChannel, bean) }
        )
    }
}
