package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Holds only name and defaultModelRef; both default to null when omitted.
 */
@Keep
data class ClawProfilePrefsBody(
    @field:FieldKey("name")
    val name: String? = null,
    @field:FieldKey("defaultModelRef")
    val defaultModelRef: String? = null,
)
