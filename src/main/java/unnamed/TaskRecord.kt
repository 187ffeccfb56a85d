/*
 * Holds a polled task's mode, start time, retries and jobs in volatile fields, so writes are
 * visible across threads.
 */
package unnamed

import kotlinx.coroutines.Job
class TaskRecord(
    val taskId: String,
    @Volatile var mode: PollMode,
) {
    init {
        System.currentTimeMillis()
    }

    @Volatile var startedAt: Long = 0L
    @Volatile var retry: Int = 0
    @Volatile var runningJob: Job? = null
    @Volatile var pendingJob: Job? = null
}
