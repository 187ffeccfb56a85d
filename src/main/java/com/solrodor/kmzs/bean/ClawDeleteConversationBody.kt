package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * conversationId is required and non-null, unlike the nullable id in ClawConversationBean.
 */
@Keep
data class ClawDeleteConversationBody(
    @FieldKey("conversationId")
    val conversationId: String
)
