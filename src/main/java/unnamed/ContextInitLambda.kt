package unnamed

import kotlinx.coroutines.CoroutineScope

/** Initializes the file directories with the host context. */
class ContextInitLambda(private val f: StoreVisitFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs in the caller's coroutine, with host() supplying the context to FileDirs.
     */
    override suspend fun invoke(scope: CoroutineScope) { FileDirs.init(f.hostActivity()) }
}
