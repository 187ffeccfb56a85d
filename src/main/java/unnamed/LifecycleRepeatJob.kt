/*
 * Runs the workbench collection each time the owner reaches STARTED. repeatOnLifecycle cancels it
 * below STARTED and restarts it on return.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class LifecycleRepeatJob(
    private val owner: LifecycleOwner,
    private val collector: ClawWorkbenchFragment,
) {
    suspend fun run() {
        val state = Lifecycle.State.STARTED
        owner.repeatOnLifecycle(state) {
            WorkbenchCollectJob(collector).run()
        }
    }
}
