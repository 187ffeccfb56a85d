/*
 * Holds one provisioning task as Gson reads it from JSON, with every field nullable and defaulted
 * to null so missing keys stay null; the flags below derive task state from the status string
 * alone.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawProvisionTaskBean(
    @SerializedName("taskId")
    val taskId: Long? = null,
    @SerializedName("taskType")
    val taskType: String? = null,
    @SerializedName("commandType")
    val commandType: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("stage")
    val stage: String? = null,
    @SerializedName("attemptCount")
    val attemptCount: Int? = null,
    @SerializedName("errorCode")
    val errorCode: Int? = null,
    @SerializedName("errorMessage")
    val errorMessage: String? = null,
    @SerializedName("sandboxInstanceId")
    val sandboxInstanceId: Long? = null,
    @SerializedName("providerInstanceId")
    val providerInstanceId: String? = null
) {
    /**
     * Compared ignoring case, so "success" also matches; a null status gives false instead of
     * throwing, because Kotlin's equals on a nullable receiver handles null.
     */
    val isSuccess: Boolean
        get() = status.equals(STATUS_SUCCESS, ignoreCase = true)

    val isFailed: Boolean
        get() = status.equals(STATUS_FAILED, ignoreCase = true)

    val isCancelled: Boolean
        get() = status.equals(STATUS_CANCELLED, ignoreCase = true)

    /**
     * True for any of the three end states; PENDING, RUNNING, a null status or any unknown string
     * all count as not finished.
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
