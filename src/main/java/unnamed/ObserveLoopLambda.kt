/*
 * Runs ObserveLoopBody for the owner view model on AppDispatchers.dispatcher and suspends until it
 * finishes.
 */
package unnamed

internal class ObserveLoopLambda(private val owner: ChatHomeViewModel) {
    suspend fun observe() {
        CoroutineLauncher.withContext(AppDispatchers.dispatcher, ObserveLoopBody(owner, null))
    }
}
