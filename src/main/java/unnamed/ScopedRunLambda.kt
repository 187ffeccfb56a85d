/*
 * Runs the block, waits for the pending request and then stops the tracker; does nothing when
 * nothing is pending.
 */
package unnamed

internal class ScopedRunLambda(
    private val block: (() -> Unit)?,
    private val stopExposureTracker: ActiveRequest2,
) {
    suspend fun run() {
        val pending = ActiveRequest2.pending
        if (pending != null) {
            block?.invoke()
            pending.awaitResult()
            stopExposureTracker.stop()
        }
    }
}
