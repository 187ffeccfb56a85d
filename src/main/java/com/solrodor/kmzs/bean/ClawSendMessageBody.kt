package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import unnamed.FieldKey

/**
 * Unless overridden, messages go out as markdown in stream mode, with attachmentUrls and modelRef
 * left null.
 */
@Keep
data class ClawSendMessageBody(
    @FieldKey("conversationId")
    val conversationId: String,
    @FieldKey("clientMessageId")
    val clientMessageId: String,
    @FieldKey("body")
    val body: String,
    @FieldKey("attachmentUrls")
    val attachmentUrls: List<String>? = null,
    @FieldKey("contentType")
    val contentType: String = CONTENT_MARKDOWN,
    @FieldKey("deliveryMode")
    val deliveryMode: String = DELIVERY_STREAM,
    @FieldKey("modelRef")
    val modelRef: String? = null
) {
    /**
     * contentType and deliveryMode are plain strings, so any value is accepted.
     */
    companion object {
        const val CONTENT_TEXT = "text"
        const val CONTENT_MARKDOWN = "markdown"
        const val CONTENT_FILE = "file"

        const val DELIVERY_STREAM = "stream"
        const val DELIVERY_BLOCK = "block"
    }
}
