package unnamed

class PrewarmCoroutine {
    suspend fun run(): Boolean {
        // The withContext result is discarded; true is returned once it completes.
        CoroutineLauncher.withContext(AppLifecycleObserver.foregroundState, NegateBooleanLambda(2, null))
        return true
    }
}
