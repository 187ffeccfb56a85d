package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Same single content field as ClawMemoryBean, also null unless set.
 */
@Keep
data class ClawMemorySaveBody(
    @FieldKey("content")
    val content: String? = null
)
