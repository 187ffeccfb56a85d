/*
 * Suspends on source.getRoundsForRender(null), drops its result and returns Unit.
 */
package unnamed

class SuspendCallContinuation8(
    private val source: SessionRepository2
) {
    suspend operator fun invoke() {
        source.getRoundsForRender(null)
    }
}
