/*
 * Starts the controller's loading jobs each time the owner reaches STARTED; repeatOnLifecycle
 * cancels them when the owner drops below STARTED.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class RepeatOnStartedCoroutine(
    private val owner: LifecycleOwner,
    private val controller: ClawMediaDetailController,
) {

    suspend fun run() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            StartLoadingJobsLambda(controller).invoke(this)
        }
    }
}
