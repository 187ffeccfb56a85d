/*
 * Runs a list of PPT effects one at a time, in list order, sending each to the host contract, to
 * the shared PptTaskPoller, to analytics or to a new coroutine. Outline and task effects call host
 * methods. Tracker effects look up the poller's tasks map by task id. They then switch a tracked
 * task to SSE mode, launch a detail worker or remove the task. A blank task id uses continue, so
 * only that effect is skipped and the rest of the list still runs.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper

class AiPptEffectRunner(
    private val host: PptModelContract,
) {
    private val tracker = SlidesExportManager

    /**
     * An effect that matches no branch of the when statement does nothing.
     */
    suspend fun runEffects(list: List<PptEffect>) {
        for (effect in list) {
            when (effect) {
                is PersistOutlineRecord -> {
                    // Both outline effects call finishOutline with the same id and outline; only
                    // the last flag differs, false here and true for OutlineEffect.
                    host.finishOutline(effect.localId, effect.outline, false)
                }

                is OutlineEffect -> {
                    host.finishOutline(effect.localId, effect.outline, true)
                }

                is PersistTaskTerminal -> {
                    host.persistTaskTerminal(effect.task)
                }

                is SyncTaskKey -> {
                    host.syncTaskId(effect.taskLocalId, effect.taskId)
                }

                is FetchOutlineDetail -> {
                    // The fetch runs in host.scope rather than the poller's scope, so its lifetime
                    // follows the host.
                    CoroutineLauncher.launch(host.scope) {
                        OutlineDetailFetcher(host, effect.projectId, "")()
                    }
                }

                is TrackerRegister -> {
                    val taskId = effect.taskId
                    if (taskId.isBlank()) {
                        continue
                    }
                    PptTaskPoller.startTracking(taskId, true)
                }

                is TrackerOnSse -> {
                    val localTaskId = effect.taskId
                    val total: Int? = effect.progress
                    val pages = effect.pages
                    if (localTaskId.isBlank()) {
                        continue
                    }
                    val pollTask =
                        PptTaskPoller.tasks.get(localTaskId)
                    // Only tasks the poller already holds are updated; an SSE event for an unknown
                    // id is dropped.
                    if (pollTask != null) {
                        pollTask.mode = PollMode.SSE
                        System.currentTimeMillis()
                        // The running poll job is cancelled and any pending job is replaced by a
                        // new DelayedCheckLambda, so repeated SSE events keep only the latest
                        // delayed check.
                        pollTask.runningJob?.cancel(null)
                        pollTask.runningJob = null
                        pollTask.pendingJob?.cancel(null)
                        val coroutineScope = PptTaskPoller.scope
                        pollTask.pendingJob = CoroutineLauncher.launch(coroutineScope) {
                            DelayedCheckLambda(pollTask).execute(this)
                        }
                        // The progress and pages are saved in a separate coroutine on the poller
                        // scope; total may be null.
                        CoroutineLauncher.launch(
                            coroutineScope,
                            PptTaskSnapshotSaver(
                                0,
                                total,
                                localTaskId,
                                pages
                            )
                        )

                    }
                }

                is TrackerOnSseFinal -> {
                    val taskId = effect.taskId
                    val detail = effect.detail
                    if (taskId.isBlank()) {
                        continue
                    }
                    // The final detail is processed only while the task is still registered with
                    // the poller.
                    if (PptTaskPoller.tasks.get(taskId) != null) {
                        System.currentTimeMillis()
                        CoroutineLauncher.launch(PptTaskPoller.scope) {
                            PptTaskDetailWorker(
                                detail,
                                taskId
                            )
                        }
                    }
                }

                is TrackerOnSseFailure -> {
                    val taskId = effect.taskId
                    if (taskId.isBlank()) {
                        LogHelper.w("AiPptEffectRunner", "onSseFailure skipped: blank taskId")
                        continue
                    }
                    // Removal happens only for a registered id, so a failure for an unknown task
                    // changes nothing.
                    val pollTask = PptTaskPoller.tasks.get(taskId)
                    if (pollTask != null) {
                        PptTaskPoller.removeTask(taskId)
                    }
                }

                is UiEventAction -> {
                    host.store.emitEvent(effect.event)
                }

                is ReportGenerateDone -> {
                    val taskId = effect.taskId
                    val pageCount = effect.pageCount
                    // The generate-done event is sent for every ReportGenerateDone, with success
                    // true and the host's elapsed time.
                    AnalyticsEvents.trackAipptGenerateDone(
                        true,
                        taskId,
                        pageCount,
                        host.elapsedMillis()
                    )
                    // Report the feature use only once per host
                    if (!host.finishReported) {
                        // The flag is set before the two calls, so later done effects on the same
                        // host skip them.
                        host.finishReported = true
                        AnalyticsEvents.trackTaskProcessSuccess("", "ppt")
                        AnalyticsEvents.trackFunctionUseSuccess(host.reportFrom, host.reportScene, "")
                    }
                }
            }
        }
    }
}
