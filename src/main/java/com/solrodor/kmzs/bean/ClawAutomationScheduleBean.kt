/*
 * Holds one schedule as a Gson-mapped record: every field is nullable and defaults to null, so
 * JSON carrying any subset of these keys still maps to an instance.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawAutomationScheduleBean(
    @SerializedName("kind") val kind: String? = null,
    @SerializedName("time") val time: String? = null,
    @SerializedName("weekdays") val weekdays: List<Int>? = null,
    @SerializedName("dayOfMonth") val dayOfMonth: Int? = null,
    @SerializedName("at") val at: String? = null,
    @SerializedName("atMs") val atMs: Long? = null,
    @SerializedName("everyMs") val everyMs: Long? = null,
    @SerializedName("expr") val expr: String? = null
)
