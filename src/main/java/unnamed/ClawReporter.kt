/*
 * Sends analytics events for agent instance creation, per-task response start and end, intro
 * create clicks and renew results. Creation works as a one-shot window. markCreateStarted opens it
 * and records an elapsed-realtime start. reportCreateStatus then reads ClawAgentManager state, and
 * whichever of reportCreateSuccess or reportCreateFailure flips the flag first closes the window
 * and sends the only result event for it. Response reporting is keyed by task id across concurrent
 * maps: reportResponseStart stores the first positive timestamp and emits once per task, and
 * reportResponseEnd emits once per task, with elapsed time taken from that stored start.
 */
package unnamed

import android.os.SystemClock
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.resolveSelectedModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object ClawReporter {
    /**
     * Only markCreateStarted sets this flag, and only the success or failure reporter that wins
     * the compare-and-set clears it, so each window produces one result event.
     */
    private val createInProgress = AtomicBoolean(false)
    @Volatile
    private var createStartTime: Long = 0L
    /**
     * Holds the first positive start timestamp for each task id; reportResponseEnd removes the
     * entry.
     */
    private val taskStartTimes = ConcurrentHashMap<String, Long>()
    /**
     * Task ids whose start event has been sent; an id is removed again once its end has been
     * handled.
     */
    private val startedTaskIds = ConcurrentHashMap.newKeySet<String>()
    /**
     * Task ids whose end has been handled; nothing here removes entries, so a repeated end for the
     * same id is always dropped.
     */
    private val finishedTaskIds = ConcurrentHashMap.newKeySet<String>()
    @Volatile
    var introSource: String? = null

    /**
     * Returns the selected model's label, or an empty string when no model resolves.
     */
    private fun currentModelName(): String {
        val model = ClawAgentManager.models.value.resolveSelectedModel(
            ClawAgentManager.selectedModel.value
        )
        return model?.displayLabel().orEmpty()
    }


    fun markCreateStarted() {
        // A second call while a window is open returns here, so the original start time is kept.
        if (!createInProgress.compareAndSet(false, true)) return
        createStartTime = SystemClock.elapsedRealtime()
    }

    fun reportCreateStatus() {
        if (!createInProgress.get()) return

        // A blocked create counts as success, and this check runs before the snapshot check, so a
        // failed agent cannot override it.
        if (ClawAgentManager.isCreateBlocked()) {
            reportCreateSuccess()
            return
        }

        val current = ClawAgentManager.snapshot.value
        val agent = (current as? ClawAgentSnapshot.Exists)?.agent
        if (agent?.isFailed == true) {
            reportCreateFailure(agent.errorCode, agent.errorMessage)
            return
        }

        // With no agent at all, the failure has neither a code nor a message. An existing agent
        // that has not failed leaves the window open for a later call.
        if (current is ClawAgentSnapshot.None) {
            reportCreateFailure(null, null)
        }
    }

    fun reportResponseStart(timestamp: Long, taskId: String, sessionId: String) {
        if (taskId.isBlank()) return
        // Non-positive timestamps are never stored, so the end report then falls back to 0 ms.
        if (timestamp > 0) {
            taskStartTimes.putIfAbsent(taskId, timestamp)
        }
        // The timestamp is stored before this dedupe check, and putIfAbsent keeps only the first
        // value.
        if (!startedTaskIds.add(taskId)) return
        val modelName = currentModelName()
        Analytics.trackEventWithDefaults(
            "claw_message_response_start",
            mapOf(
                "task_id" to taskId,
                "session_id" to sessionId,
                "model_name" to modelName
            )
        )
    }


    fun reportResponseEnd(
        taskId: String,
        sessionId: String,
        type: String,
        stopped: Boolean,
        timestamp: Long,
        errorReason: String
    ) {
        if (taskId.isBlank()) return
        if (!finishedTaskIds.add(taskId)) return
        val startTime = taskStartTimes.remove(taskId)
        // For example, a start of 1000 and an end of 4500 give 3500. An end earlier than the start
        // gives 0.
        val elapsedMs = if (startTime != null && startTime > 0 && timestamp > 0) {
            (timestamp - startTime).coerceAtLeast(0)
        } else 0L
        val modelName = currentModelName()
        // An unknown type maps to null and sends nothing, but the id is still marked finished and
        // its start time is already removed.
        val eventName = when (type) {
            "response.completed" -> "claw_message_response_suc"
            "response.failed" -> "claw_message_response_fail"
            "response.aborted" -> {
                if (stopped) "claw_message_response_stop"
                else "claw_message_response_abort"
            }
            else -> null
        }
        when (eventName) {
            "claw_message_response_suc" -> {
                Analytics.trackEventWithDefaults(
                    "claw_message_response_suc",
                    mapOf(
                        "task_id" to taskId,
                        "session_id" to sessionId,
                        "model_name" to modelName,
                        "elapsed_ms" to elapsedMs.toString()
                    )
                )
            }
            "claw_message_response_fail" -> {
                Analytics.trackEventWithDefaults(
                    "claw_message_response_fail",
                    mapOf(
                        "task_id" to taskId,
                        "session_id" to sessionId,
                        "model_name" to modelName,
                        "fail_reason" to errorReason,
                        "elapsed_ms" to elapsedMs.toString()
                    )
                )
            }
            "claw_message_response_abort" -> {
                Analytics.trackEventWithDefaults(
                    "claw_message_response_abort",
                    mapOf(
                        "task_id" to taskId,
                        "session_id" to sessionId,
                        "model_name" to modelName,
                        "elapsed_ms" to elapsedMs.toString()
                    )
                )
            }
            "claw_message_response_stop" -> {
                Analytics.trackEventWithDefaults(
                    "claw_message_response_stop",
                    mapOf(
                        "task_id" to taskId,
                        "session_id" to sessionId,
                        "model_name" to modelName,
                        "elapsed_ms" to elapsedMs.toString()
                    )
                )
            }
        }
        // This runs for every type, so a later start for the same id would be reported again while
        // its end would still be dropped.
        startedTaskIds.remove(taskId)
    }

    fun reportCreateFailure(errorCode: Any?, errorMessage: String?) {
        // Returns without sending when no window is open or a concurrent success already closed
        // it.
        if (!createInProgress.compareAndSet(true, false)) return
        val snapshot = ClawAgentManager.snapshot.value
        val agent = (snapshot as? ClawAgentSnapshot.Exists)?.agent
        // A start time of zero gives a duration of 0; otherwise the duration is the time elapsed
        // since markCreateStarted, floored at 0.
        val duration = createStartTime
            .takeIf { it > 0 }
            ?.let { (SystemClock.elapsedRealtime() - it).coerceAtLeast(0L) }
            ?: 0L
        // An explicit argument wins for each field; a missing one is taken from the current agent
        // snapshot.
        val codeValue = errorCode ?: agent?.errorCode
        val messageValue = errorMessage ?: agent?.errorMessage
        val reason = AnalyticsEvents.joinWithColon(codeValue, messageValue)
        val params = mutableMapOf<String, String>(
            "result" to "fail",
            "duration_ms" to duration.toString()
        )
        AnalyticsEvents.putIfNotBlank("reason", reason, params)
        Analytics.trackEventWithDefaults(
            "claw_instance_create_result",
            params
        )
    }

    fun reportCreateSuccess() {
        if (!createInProgress.compareAndSet(true, false)) return
        val duration = createStartTime
            .takeIf { it > 0 }
            ?.let { (SystemClock.elapsedRealtime() - it).coerceAtLeast(0L) }
            ?: 0L
        Analytics.trackEventWithDefaults(
            "claw_instance_create_result",
            mutableMapOf(
                "result" to "success",
                "duration_ms" to duration.toString()
            )
        )
    }

    fun reportIntroCreateClick(source: String?, result: String) {
        // A null or blank source falls back to the stored introSource, and then to an empty
        // string.
        val resolved = source?.takeIf { it.isNotBlank() } ?: introSource.orEmpty()
        Analytics.trackEventWithDefaults(
            "claw_intro_create_click",
            mapOf(
                "from" to resolved,
                "result" to result
            )
        )
    }

    fun reportRenewResult(source: String, reason: String, success: Boolean) {
        // Sources other than claw_renew are ignored.
        if (source != "claw_renew") return
        val params = mutableMapOf<String, String?>(
            "result" to if (success) "success" else "fail"
        )
        // A reason is attached only to failures, and only when it is non-blank.
        if (!success && reason.isNotBlank()) {
            params["reason"] = reason
        }
        Analytics.trackEventWithDefaults(
            "claw_renew_result",
            params
        )
    }
}
