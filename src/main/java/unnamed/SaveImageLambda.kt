package unnamed

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.R
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class SaveImageLambda(
    private val activity: FragmentActivity,
    private val task: WaitDialog,
    private val uriRef: Ref.ObjectRef<Uri?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the Activity is finishing or destroyed, abort the operation
        if (activity.isFinishing || activity.isDestroyed) {
            // The dialog is dismissed on this early return as well, so it is not left showing.
            dismissWaitDialog(task)
            return
        }

        // A null element means the download failed. It is read only after the activity check
        // passes.
        val imageUri = uriRef.element

        // Handle the result or the download failure.
        if (imageUri != null) {
            AndroidUtils.shareImage(imageUri, activity)
        } else {
            ActivityToasts.show(activity, R.string.str_down_pic_fail)
        }

        // Dismiss the wait dialog.
        dismissWaitDialog(task)
    }
}
