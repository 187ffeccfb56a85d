package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Carries only provider, which stays null unless the caller sets it.
 */
@Keep
data class ClawCreateAgentBody(
    @FieldKey("provider")
    val provider: String? = null
)
