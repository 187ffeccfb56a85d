/*
 * Reports the result of a bitmap save on the UI: a success toast when a Uri was produced, a
 * failure toast when it is null, and in every case it dismisses the loading dialog.
 */
package unnamed

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.R
import kotlinx.coroutines.CoroutineScope

class SaveBitmapUiLambda(
    private val activity: FragmentActivity,
    private val loadingDialog: LoadingDialog2,
    private val uri: Uri?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A finishing or destroyed activity gets no toast, but the dialog is still dismissed
        // before returning.
        if (activity.isFinishing || activity.isDestroyed) {
            SlidesExportManager.dismissWaitDialog(loadingDialog)
            return
        }
        if (uri != null) {
            SuspendHelpers.showToast(activity, R.string.str_down_suc)
        } else {
            SuspendHelpers.showToast(activity, R.string.str_down_pic_fail)
        }
        SlidesExportManager.dismissWaitDialog(loadingDialog)
    }
}
