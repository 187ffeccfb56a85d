/*
 * Gson request payload for a new automation. None of the properties is nullable or has a default,
 * so all five keys must be supplied when the body is built.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawAutomationCreateBody(
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("prompt")
    val prompt: String,
    @field:SerializedName("schedule")
    val schedule: ClawAutomationScheduleBean,
    @field:SerializedName("channel")
    val channel: String,
    @field:SerializedName("idempotencyKey")
    val idempotencyKey: String
)
