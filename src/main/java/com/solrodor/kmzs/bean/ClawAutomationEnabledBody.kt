/*
 * Gson body that sends one boolean under the key enabled.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawAutomationEnabledBody(
    @field:SerializedName("enabled")
    val enabled: Boolean
)
