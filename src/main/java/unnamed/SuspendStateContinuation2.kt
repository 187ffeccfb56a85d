/*
 * Awaits observeSolveQuotaAvailability for owner, passing null for both other arguments.
 */
package unnamed

/**
 * Resumes [ClawAskPresenter.observeSolveQuotaAvailability] for [owner].
 */
class SuspendStateContinuation2(private val owner: ClawAskPresenter) {
    suspend fun run(): Any? = ClawAskPresenter.observeSolveQuotaAvailability(owner, null, null)
}
