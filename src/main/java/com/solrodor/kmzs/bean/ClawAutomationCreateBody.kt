package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Unlike ClawAutomationBean, every field here is non-null with no default, so a body needs all
 * five values.
 */
@Keep
data class ClawAutomationCreateBody(
    @field:FieldKey("name")
    val name: String,
    @field:FieldKey("prompt")
    val prompt: String,
    @field:FieldKey("schedule")
    val schedule: ClawAutomationScheduleBean,
    @field:FieldKey("channel")
    val channel: String,
    @field:FieldKey("idempotencyKey")
    val idempotencyKey: String
)
