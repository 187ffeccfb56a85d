/*
 * Wraps worker.syncUser() as a suspend lambda that returns its result.
 */
package unnamed

internal class SyncUserContinuation(private val worker: VideoScriptConfig) : suspend () -> Any? {
    override suspend fun invoke(): Any? = worker.syncUser()
}
