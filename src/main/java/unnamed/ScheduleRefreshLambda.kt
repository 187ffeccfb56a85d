/*
 * Suspending call that advances the owner's elapsed-time tick once.
 */
package unnamed

class ScheduleRefreshLambda(
    private val owner: SessionManagerMultiSolve
) {

    suspend fun run() {
        owner.tickElapsedTime()
    }

}
