/*
 * Request body naming the conversation to delete; conversationId cannot be null.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawDeleteConversationBody(
    @SerializedName("conversationId")
    val conversationId: String
)
