package unnamed

import kotlinx.coroutines.flow.first

class PrewarmCoroutine {
    suspend fun run(): Boolean {
        // Suspends until the app leaves the foreground; true is returned once it has.
        AppLifecycleObserver.foregroundState.first(NegateBooleanLambda())
        return true
    }

    companion object {
        /** Runs [block] for at most [timeoutMs]; null when the time ran out first. */
        suspend fun withTimeoutOrNull(block: suspend (kotlinx.coroutines.CoroutineScope) -> Any?, timeoutMs: Long): Any? =
            kotlinx.coroutines.withTimeoutOrNull(timeoutMs) { block(this) }
    }
}
