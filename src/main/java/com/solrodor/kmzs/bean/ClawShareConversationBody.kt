package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Pairs one conversationId with the messageIds to share; neither field has a default.
 */
@Keep
data class ClawShareConversationBody(
    @FieldKey("conversationId")
    val conversationId: String,
    @FieldKey("messageIds")
    val messageIds: List<String>,
)
