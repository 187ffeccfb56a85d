package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.lx0

/**
 * Single-field body whose one key is fixed by the annotation as conversationId.
 */
@Keep
data class ClawStopConversationBody(@lx0("conversationId") val conversationId: String)
