/*
 * Request body that carries the id of the conversation to stop, serialized under the key
 * "conversationId".
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawStopConversationBody(@SerializedName("conversationId") val conversationId: String)
