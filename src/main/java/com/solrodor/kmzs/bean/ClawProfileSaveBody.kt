package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Single content field, nullable and null by default when no text is given.
 */
@Keep
data class ClawProfileSaveBody(
    @field:FieldKey("content")
    val content: String? = null,
)
