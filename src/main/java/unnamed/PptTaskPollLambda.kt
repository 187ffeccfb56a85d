/*
 * Polls a remote PPT task's status every 3 seconds until the task ends, the scope is cancelled or
 * a limit is hit. Each successful response is written to the task's row in poller.runner.store. A
 * terminal response is also mapped to a final state, written again and followed by syncPendingTask
 * and one event chosen by that state. Hitting the attempt cap, three failed fetches in a row, or
 * any failed fetch while ConnectionChecker.isBanned is true marks the row failed with
 * LOCAL_TIMEOUT.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail
import com.solrodor.kmzs.business.aippt.bean.PptTaskStatusResp
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PptTaskPollLambda(
    private val poller: AiPptTaskListener,
    private val taskId: String,
    private val repository: ScopedRepository
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(
      coroutine: CoroutineScope
  ) {
    // attempt caps the total at 100 polls, roughly 300 seconds of delays plus fetch time. failures
    // counts only consecutive misses, because a good response resets it.
    var attempt = 0
    var failures = 0

    while (coroutine.isActive) {
      if (attempt >= 100) {
        PptTaskRunner.failTask(
            runner = poller.runner,
            rowId = poller.taskRowId,
            errorDetail = "LOCAL_TIMEOUT"
        )
        return Unit
      }
      attempt += 1
      val result = runCatching {
        repository.repository.fetchTaskStatus(taskId)
      }
      val exception: Throwable? = result.exceptionOrNull()
      if (exception != null) {
        LogHelper.w("AiPptTaskPoller", "poll fetch failed taskId=$taskId attempt=$attempt err=$exception")
      }
      val status: PptTaskStatusResp? = result.getOrNull()
      if (status == null) {
        failures += 1
        // The third miss in a row fails at once; miss, miss, hit, miss leaves failures at 1.
        if (failures >= 3) {
          PptTaskRunner.failTask(
              runner = poller.runner,
              rowId = poller.taskRowId,
              errorDetail = "LOCAL_TIMEOUT"
          )
          return Unit
        }
        if (!ConnectionChecker.isBanned()) {
          delay(3000L)
        } else {
          PptTaskRunner.failTask(
              runner = poller.runner,
              rowId = poller.taskRowId,
              errorDetail = "LOCAL_TIMEOUT"
          )
          return Unit
        }
      } else {
        poller.runner.store.updateTask(poller.taskRowId, TaskRowUpdater(11, status, poller.runner))
        if (status.isTerminal()) {
          val finalState: Int = status.mapToTaskState()
          poller.runner.store.updateTask(
              poller.taskRowId,
              TerminalTaskRowUpdater(status, finalState, poller.runner)
          )
          poller.runner.syncPendingTask()
          val detail: PptTaskDetail = status.toPptTaskDetail()
          // Final states other than 1, 2, 4 and 5 emit nothing, but polling still stops.
          when (finalState) {
            1 -> poller.runner.store.emit(PptTaskStreamRequestLambda(detail))
            2, 5 -> poller.runner.store.emit(PptTaskShowRequestLambda(detail))
            4 -> poller.runner.store.emit(PptTaskResultEvent(detail))
          }
          return Unit
        }
        failures = 0
        delay(3000L)
      }
    }
    // Reached only when the scope is no longer active; the row keeps whatever was last written.
    return Unit
  }
}
