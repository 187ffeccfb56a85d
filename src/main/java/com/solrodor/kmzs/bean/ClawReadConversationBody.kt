package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * conversationId has no default, so every request must name one.
 */
@Keep
data class ClawReadConversationBody(
    @FieldKey("conversationId")
    val conversationId: String
)
