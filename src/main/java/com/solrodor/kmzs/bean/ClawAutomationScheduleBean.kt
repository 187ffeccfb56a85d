package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

@Keep
data class ClawAutomationScheduleBean(
    @FieldKey("kind") val kind: String? = null,
    @FieldKey("time") val time: String? = null,
    @FieldKey("weekdays") val weekdays: List<Int>? = null,
    @FieldKey("dayOfMonth") val dayOfMonth: Int? = null,
    @FieldKey("at") val at: String? = null,
    @FieldKey("atMs") val atMs: Long? = null,
    @FieldKey("everyMs") val everyMs: Long? = null,
    @FieldKey("expr") val expr: String? = null
)
