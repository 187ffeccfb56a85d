package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Keep stops shrinking from removing or renaming this mapped class and its fields.
 */
@Keep
data class ClawMessageSeqCache(
    @FieldKey("agentId") val agentId: Long = 0L,
    @FieldKey("byConversation") val byConversation: Map<String, Long> = emptyMap(),
)
