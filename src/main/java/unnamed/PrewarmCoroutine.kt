package unnamed

import kotlinx.coroutines.flow.first

class PrewarmCoroutine {
    suspend fun run(): Boolean {
        // Suspends until the app leaves the foreground; true is returned once it has.
        AppLifecycleObserver.foregroundState.first(NegateBooleanLambda())
        return true
    }
}
