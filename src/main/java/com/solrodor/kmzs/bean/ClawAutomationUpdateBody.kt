/*
 * Carries a partial update for an automation: each field defaults to null, so only values a caller
 * sets are filled, with the schedule nested as its own bean.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawAutomationUpdateBody(
    @SerializedName("name") val name: String? = null,
    @SerializedName("prompt") val prompt: String? = null,
    @SerializedName("schedule") val schedule: ClawAutomationScheduleBean? = null,
    @SerializedName("channel") val channel: String? = null
) {
    /**
     * True only when all four fields are null, e.g. ClawAutomationUpdateBody() gives true, while
     * setting just channel gives false.
     */
    fun isEmpty(): Boolean = name == null && prompt == null && schedule == null && channel == null
}
