/*
 * Gson model holding memory text; content is null when the key is missing.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawMemoryBean(
    @SerializedName("content")
    val content: String? = null
)
