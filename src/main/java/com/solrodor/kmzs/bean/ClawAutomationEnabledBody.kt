package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Carries only the flag, so a toggle sends no other automation fields.
 */
@Keep
data class ClawAutomationEnabledBody(
    @field:FieldKey("enabled")
    val enabled: Boolean
)
