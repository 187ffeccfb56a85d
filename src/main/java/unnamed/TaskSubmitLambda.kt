/*
 * Sends the draft's page title and history to the history state's submit.
 */
package unnamed

class TaskSubmitLambda(
    private val repository: HistoryChatState,
    private val task: PptDraftState
) {

    suspend fun run() {
        repository.submit(task.pageTitle, task.history)
    }
}
