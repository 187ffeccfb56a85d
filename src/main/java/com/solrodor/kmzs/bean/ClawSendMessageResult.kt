/*
 * Response to a send request as Gson reads it; every field is nullable, so callers must handle a
 * missing message, status or plugin flag.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawSendMessageResult(
    @SerializedName("conversationId")
    val conversationId: String? = null,
    @SerializedName("gatewayStatus")
    val gatewayStatus: String? = null,
    @SerializedName("pluginOnline")
    val pluginOnline: Boolean? = null,
    @SerializedName("message")
    val message: ClawChatMessageBean? = null
)
