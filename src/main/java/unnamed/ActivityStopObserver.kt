/*
 * Forwards each stop event from the observed lifecycle to the helper, passing the activity fixed
 * at construction.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class ActivityStopObserver(
    private val helper: ActivityStopHelper,
    private val activity: Activity,
) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        helper.handleStop(activity)
    }
}
