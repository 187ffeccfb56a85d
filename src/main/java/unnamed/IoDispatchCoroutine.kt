package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Runs the session notification on a background dispatcher.
 */
class IoDispatchCoroutine(
    private val session: ChatSessionData,
) {

    suspend fun run() {
        // The background dispatcher on the right replaces any dispatcher already in the base
        // context.
        val context: CoroutineContext = CoroutineContexts.baseContext + AppDispatchers.background
        CoroutineLauncher.withContext(context) {
            NotifyAllLambda(session).invoke(this)
        }
    }
}
