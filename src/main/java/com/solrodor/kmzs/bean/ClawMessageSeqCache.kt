/*
 * Gson-mapped record holding an agent id and a map from conversation key to a Long value.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawMessageSeqCache(
    @SerializedName("agentId") val agentId: Long = 0L,
    @SerializedName("byConversation") val byConversation: Map<String, Long> = emptyMap(),
)
