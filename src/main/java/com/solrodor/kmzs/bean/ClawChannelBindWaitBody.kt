/*
 * Gson-serialized request body holding a single required sessionId string.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawChannelBindWaitBody(
    @SerializedName("sessionId") val sessionId: String,
)
