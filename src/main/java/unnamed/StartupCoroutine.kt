/*
 * Runs as a suspend lambda over a coroutine scope; invoking it ignores the scope and calls
 * UserSessionManager.restartRefresh with false.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class StartupCoroutine() : suspend (CoroutineScope) -> Unit {

    /** The launcher's form: [kind] and [completion] are not used. */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this()

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        UserSessionManager.restartRefresh(false)
    }
}
