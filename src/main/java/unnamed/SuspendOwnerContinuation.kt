/*
 * Suspend callable that calls handleRequestError with null on its session.
 */
package unnamed

private class SuspendOwnerContinuation(private val owner: ChatSession) {
    suspend operator fun invoke() {
        owner.handleRequestError(null)
    }
}
