/*
 * Request body sending memory content to be saved; content may be null.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawMemorySaveBody(
    @SerializedName("content")
    val content: String? = null
)
