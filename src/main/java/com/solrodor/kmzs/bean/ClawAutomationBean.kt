package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

@Keep
data class ClawAutomationBean(
    @field:FieldKey("id")
    val id: Long? = null,
    @field:FieldKey("jobId")
    val jobId: String? = null,
    @field:FieldKey("name")
    val name: String? = null,
    @field:FieldKey("prompt")
    val prompt: String? = null,
    @field:FieldKey("schedule")
    val schedule: ClawAutomationScheduleBean? = null,
    @field:FieldKey("channel")
    val channel: String? = null,
    @field:FieldKey("conversationId")
    val conversationId: String? = null,
    @field:FieldKey("enabled")
    val enabled: Boolean? = null,
    @field:FieldKey("disabledReason")
    val disabledReason: String? = null,
    @field:FieldKey("running")
    val running: Boolean? = null,
    @field:FieldKey("completed")
    val completed: Boolean? = null,
    @field:FieldKey("historyAvailable")
    val historyAvailable: Boolean? = null,
    @field:FieldKey("nextRunAt")
    val nextRunAt: Long? = null,
    @field:FieldKey("lastRunAt")
    val lastRunAt: Long? = null,
    @field:FieldKey("lastRunStatus")
    val lastRunStatus: String? = null,
    @field:FieldKey("lastError")
    val lastError: String? = null,
    @field:FieldKey("runCount")
    val runCount: Int? = null,
    @field:FieldKey("unread")
    val unread: Int? = null,
    @field:FieldKey("source")
    val source: String? = null,
    @field:FieldKey("createdAt")
    val createdAt: Long? = null
) {
    /**
     * These constants are the recognised values of channel, disabledReason and lastRunStatus.
     * Those fields are plain Strings, so code that matches on these constants must still handle
     * other values and null.
     */
    companion object {
        const val CHANNEL_MODLIB = "modlib"
        const val DISABLED_CHANNEL_UNBOUND = "channel_unbound"
        const val STATUS_OK = "ok"
        const val STATUS_ERROR = "error"
        const val STATUS_SKIPPED = "skipped"
    }
}
