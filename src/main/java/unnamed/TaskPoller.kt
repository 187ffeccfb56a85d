/*
 * Submits a task, then polls its status at a fixed interval in a lifecycle scope until it succeeds
 * or reports a non-processing error code. Injected readers pull the status, task id, error code
 * and message out of each ApiResult. `start` cancels any running poll first, so each poller runs
 * one at a time. A failed submit or a missing task id ends in onFailure, while a query that throws
 * is simply retried.
 */
package unnamed

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class TaskPoller(
    private val scope: LifecycleCoroutineScope,
    private val intervalMillis: Long,
    private val statusOf: ViewClickHandler,
    private val taskIdOf: FieldSelectorLambda,
    private val errorCodeOf: FieldSelectorLambda,
    private val errorMessageOf: FieldSelectorLambda,
    private val processingApiCodes: Set<Int>,
) {

    private var job: Job? = null

    fun start(
        submit: suspend () -> ApiResult<*>,
        query: suspend (String) -> ApiResult<*>,
        onSuccess: (ApiResult<*>) -> Unit,
        onFailure: (OperationFailure) -> Unit
    ) {
        // Cancelling first keeps an earlier poll from calling its callbacks after a new start.
        job?.cancel()
        job = null

        job = scope.launch {
            val submitted = runSafely(submit)
            if (submitted == null) {
                // A submit that throws is reported as code 1000 with an empty message, the same
                // defaults buildFailure uses.
                onFailure(OperationFailure(1000, ""))
                return@launch
            }
            val taskId = taskIdOf(submitted) as String?
            if (taskId == null) {
                onFailure(buildFailure(submitted))
                return@launch
            }
            while (true) {
                delay(intervalMillis)
                // A query that throws is skipped and retried after the next delay, with no limit
                // on retries.
                val result = runSafely { query(taskId) } ?: continue
                if (statusOf(result) == true) {
                    onSuccess(result)
                    return@launch
                }
                // Codes listed as "processing" keep the poll going; anything else is a failure
                val code = errorCodeOf(result) as Int?
                if (code == null || !processingApiCodes.contains(code)) {
                    onFailure(buildFailure(result))
                    return@launch
                }
            }
        }
    }

    /**
     * Cancellation is rethrown so that the scope can still stop the poll. Every other exception
     * becomes null.
     */
    private suspend fun runSafely(block: suspend () -> ApiResult<*>): ApiResult<*>? {
        return try {
            block()
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (e: Exception) {
            null
        }
    }

    private fun buildFailure(result: Any): OperationFailure {
        // A null code becomes 1000, and a null message becomes empty.
        val errorCode = errorCodeOf(result) as Int? ?: 1000
        val message = (errorMessageOf(result) as String?).orEmpty()
        return OperationFailure(errorCode, message)
    }
}
