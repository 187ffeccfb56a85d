/*
 * Runs one tickElapsedTime call on the owner, suspending until it returns.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class StartChatSessionLambda(
    private val owner: SessionManagerMultiSolve
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.tickElapsedTime()
    }
}
