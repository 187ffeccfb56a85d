/*
 * Suspend callable that calls populateMessages on its view model with two nulls.
 */
package unnamed

private class ListSuspendContinuation(private val owner: ClawChatViewModel) {
    suspend operator fun invoke() {
        owner.populateMessages(null,null)
    }
}
