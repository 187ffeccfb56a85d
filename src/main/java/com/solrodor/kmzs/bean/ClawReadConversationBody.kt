/*
 * Request body that carries only a conversation id, written to JSON by Gson.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawReadConversationBody(
    @SerializedName("conversationId")
    val conversationId: String
)
