/*
 * Runs the picture download on the IO dispatcher, then shows a success or failure toast unless the
 * activity is finishing or destroyed. The wait dialog is dismissed in both cases.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.R

class DownloadResultLambda(
    private val activity: FragmentActivity,
    private val request: LoadingDialog2,
    private val path: String
) {

    suspend fun run() {
        val success =
            CoroutineLauncher
                .withContext(AppDispatchers.io, DownloadPictureLambda(path, activity)) as Boolean
        if (activity.isFinishing || activity.isDestroyed) {
            SlidesExportManager.dismissWaitDialog(request)
        } else {
            SuspendHelpers.showToast(
                activity,
                if (success) R.string.str_down_suc else R.string.str_down_pic_fail
            )
            SlidesExportManager.dismissWaitDialog(request)
        }
    }

}
