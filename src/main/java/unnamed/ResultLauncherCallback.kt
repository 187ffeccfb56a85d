/*
 * Routes an activity result to ResultLauncherCreator. Mode 0 goes to the IntentSender handler, and
 * every other mode goes to the plain activity handler. Both handlers get the same callback, the
 * fail and success refs, and the activity.
 */
package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.tools.pay.common.ResultLauncherCreator
import kotlin.jvm.internal.Ref

class ResultLauncherCallback(
    private val callback: (code: Int?) -> Unit,
    private val failEmit: Ref.ObjectRef<*>,
    private val successEmit: Ref.ObjectRef<*>,
    private val activity: Activity,
    private val mode: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> ResultLauncherCreator.onIntentSenderResult(callback, failEmit, successEmit, activity, result)
            else -> ResultLauncherCreator.onActivityResult(callback, failEmit, successEmit, activity, result)
        }
    }
}
