/*
 * Gson-mapped body pairing a conversation ID with a list of message IDs.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawShareConversationBody(
    @SerializedName("conversationId")
    val conversationId: String,
    @SerializedName("messageIds")
    val messageIds: List<String>,
)
