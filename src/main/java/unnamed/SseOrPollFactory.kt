/*
 * Builds a TaskRecord whose mode is SSE or POLL according to isSse.
 */
package unnamed

class SseOrPollFactory(private val isSse: Boolean, private val url: String) :
    (String, TaskRecord?) -> TaskRecord {
    override fun invoke(taskId: String, existing: TaskRecord?): TaskRecord {
        val mode = when {
            isSse -> PollMode.SSE
            else -> PollMode.POLL
        }
        // An existing record is changed in place and keeps its endpoint; url is used only for new
        // records.
        val newRecord = existing?.apply {
            this.mode = mode
        } ?: TaskRecord(endpoint = url, mode = mode)
        return newRecord
    }

}
