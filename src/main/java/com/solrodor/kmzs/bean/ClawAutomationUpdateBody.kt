package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

@Keep
data class ClawAutomationUpdateBody(
    @FieldKey("name") val name: String? = null,
    @FieldKey("prompt") val prompt: String? = null,
    @FieldKey("schedule") val schedule: ClawAutomationScheduleBean? = null,
    @FieldKey("channel") val channel: String? = null
) {
    /**
     * A non-null schedule whose own fields are all null still makes this false.
     */
    fun isEmpty(): Boolean = name == null && prompt == null && schedule == null && channel == null
}
