/*
 * Gson-mapped model of one scheduled automation as read from JSON. Every property is nullable with
 * a null default, so a key missing from the payload leaves that property null instead of failing.
 * Callers therefore have to treat null as its own case, even for flags such as enabled, running
 * and completed. The companion holds fixed strings to compare against the channel, disabledReason
 * and lastRunStatus fields.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawAutomationBean(
    @field:SerializedName("id")
    val id: Long? = null,
    @field:SerializedName("jobId")
    val jobId: String? = null,
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("prompt")
    val prompt: String? = null,
    @field:SerializedName("schedule")
    val schedule: ClawAutomationScheduleBean? = null,
    @field:SerializedName("channel")
    val channel: String? = null,
    @field:SerializedName("conversationId")
    val conversationId: String? = null,
    @field:SerializedName("enabled")
    val enabled: Boolean? = null,
    @field:SerializedName("disabledReason")
    val disabledReason: String? = null,
    @field:SerializedName("running")
    val running: Boolean? = null,
    @field:SerializedName("completed")
    val completed: Boolean? = null,
    @field:SerializedName("historyAvailable")
    val historyAvailable: Boolean? = null,
    @field:SerializedName("nextRunAt")
    val nextRunAt: Long? = null,
    @field:SerializedName("lastRunAt")
    val lastRunAt: Long? = null,
    @field:SerializedName("lastRunStatus")
    val lastRunStatus: String? = null,
    @field:SerializedName("lastError")
    val lastError: String? = null,
    @field:SerializedName("runCount")
    val runCount: Int? = null,
    @field:SerializedName("unread")
    val unread: Int? = null,
    @field:SerializedName("source")
    val source: String? = null,
    @field:SerializedName("createdAt")
    val createdAt: Long? = null
) {
    companion object {
        const val CHANNEL_MODLIB = "modlib"
        /**
         * This is a disabledReason value, not a channel value.
         */
        const val DISABLED_CHANNEL_UNBOUND = "channel_unbound"
        /**
         * These three are possible values of lastRunStatus.
         */
        const val STATUS_OK = "ok"
        const val STATUS_ERROR = "error"
        const val STATUS_SKIPPED = "skipped"
    }
}
