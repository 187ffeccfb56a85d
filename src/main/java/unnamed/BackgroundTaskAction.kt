/*
 * Calls BackgroundTask.execute from a suspending run method.
 */
package unnamed

class BackgroundTaskAction {
    suspend fun run() {
        BackgroundTask.execute()
    }
}
