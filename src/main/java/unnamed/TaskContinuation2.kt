/*
 * Calls the helper's fetchDocAsync with both arguments null and returns its result.
 */
package unnamed

internal class TaskContinuation2(
    private val taskRunner: ClawPptHelper
) {
    suspend fun run() = taskRunner.fetchDocAsync(null, null)
}
