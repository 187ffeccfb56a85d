/*
 * Wraps a single content string under the JSON key content.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawProfileSaveBody(
    @field:SerializedName("content")
    val content: String? = null,
)
