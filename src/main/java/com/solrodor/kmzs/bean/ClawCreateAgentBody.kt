/*
 * Request body carrying the provider for creating an agent; provider may be null.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawCreateAgentBody(
    @SerializedName("provider")
    val provider: String? = null
)
