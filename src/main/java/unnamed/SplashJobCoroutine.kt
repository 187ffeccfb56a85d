package unnamed

import kotlinx.coroutines.Job

/**
 * The part of the splash work that is time-limited: it waits for the home preload [job] to end.
 */
internal suspend fun SplashJobCoroutine(job: Job, controller: SplashController) {
    job.join()
}
