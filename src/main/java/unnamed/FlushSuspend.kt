package unnamed

/**
 * The scope argument is ignored; this only calls ModelLoadManager.loadModels.
 */
class FlushSuspend : suspend (TaskScope) -> Unit {
    override suspend fun invoke(scope: TaskScope) {
        ModelLoadManager.loadModels()
    }
}
