/*
 * Suspending callable that runs GrayReleaseHelper.checkGrays once per call.
 */
package unnamed

class GrayCheckCoroutine {
    suspend operator fun invoke() {
        GrayReleaseHelper.checkGrays()
    }
}
