package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * content defaults to null, so readers must handle an absent value.
 */
@Keep
data class ClawMemoryBean(
    @FieldKey("content")
    val content: String? = null
)
