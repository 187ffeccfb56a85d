package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The splash flow's last step, run on the activity's lifecycleScope: unless [skipWait], it waits
 * for [job] (the timed preload) and then leaves the splash through navigateFromSplash.
 */
internal fun SplashFlowLambda(
    skipWait: Boolean,
    job: Job,
    controller: SplashController,
): suspend CoroutineScope.() -> Unit = {
    navigateFromSplash(skipWait, job, controller)
}
