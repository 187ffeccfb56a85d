/*
 * Saves media from a URL on the IO dispatcher, then shares the resulting Uri as a video or shows a
 * failure toast.
 */
package unnamed

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveMediaLambda(url: String, activity: FragmentActivity, che: LoadingDialogHolder) {
    val saveUri: Uri? = withContext(Dispatchers.IO) {
        saveMediaCoroutine(url, activity)
    }
    // A finishing or destroyed activity gets no share or toast, only the dialog dismissal.
    if (activity.isFinishing || activity.isDestroyed) {
        dismissWaitDialog(che)
        return
    }
    if (saveUri != null) {
        shareMedia(saveUri, activity, MediaType2.VIDEO)
    } else {
        ToastUtils2.showToast(activity, R.string.str_down_pic_fail)
    }
    dismissWaitDialog(che)
}
