/*
 * Requests related searches for the task's page title, passing the task's history.
 */
package unnamed

class SyncTaskCoroutine(private val syncer: SessionChatSync, private val task: SyncTask) {

    suspend fun run() {
        task.pageTitle.let { query ->
            syncer.requestRelatedSearch(query, task.history)
        }
    }
}
