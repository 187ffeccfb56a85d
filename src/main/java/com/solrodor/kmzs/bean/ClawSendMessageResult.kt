package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Every field is nullable, so a result may carry no message.
 */
@Keep
data class ClawSendMessageResult(
    @FieldKey("conversationId")
    val conversationId: String? = null,
    @FieldKey("gatewayStatus")
    val gatewayStatus: String? = null,
    @FieldKey("pluginOnline")
    val pluginOnline: Boolean? = null,
    @FieldKey("message")
    val message: ClawChatMessageBean? = null
)
