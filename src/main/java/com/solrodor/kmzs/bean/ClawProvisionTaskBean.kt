package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

@Keep
data class ClawProvisionTaskBean(
    @FieldKey("taskId")
    val taskId: Long? = null,
    @FieldKey("taskType")
    val taskType: String? = null,
    @FieldKey("commandType")
    val commandType: String? = null,
    @FieldKey("status")
    val status: String? = null,
    @FieldKey("stage")
    val stage: String? = null,
    @FieldKey("attemptCount")
    val attemptCount: Int? = null,
    @FieldKey("errorCode")
    val errorCode: Int? = null,
    @FieldKey("errorMessage")
    val errorMessage: String? = null,
    @FieldKey("sandboxInstanceId")
    val sandboxInstanceId: Long? = null,
    @FieldKey("providerInstanceId")
    val providerInstanceId: String? = null
) {
    /**
     * A null status compares unequal, so isSuccess, isFailed and isCancelled are all false; case
     * is ignored, so "success" also matches.
     */
    val isSuccess: Boolean
        get() = status.equals(STATUS_SUCCESS, ignoreCase = true)

    val isFailed: Boolean
        get() = status.equals(STATUS_FAILED, ignoreCase = true)

    val isCancelled: Boolean
        get() = status.equals(STATUS_CANCELLED, ignoreCase = true)

    /**
     * Any other value, including PENDING, RUNNING, null or an unknown status, counts as still in
     * progress.
     */
    val isTerminal: Boolean
        get() = isSuccess || isFailed || isCancelled

    companion object {
        const val TASK_COMMAND = "COMMAND"
        const val COMMAND_RESTART = "RESTART"

        const val STATUS_PENDING = "PENDING"
        const val STATUS_RUNNING = "RUNNING"
        const val STATUS_SUCCESS = "SUCCESS"
        const val STATUS_FAILED = "FAILED"
        const val STATUS_CANCELLED = "CANCELLED"
    }
}
