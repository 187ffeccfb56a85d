/*
 * Request body for sending one message, written to JSON by Gson under the names given; only the
 * conversation id, client message id and body must be supplied, and the rest fall back to
 * defaults.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClawSendMessageBody(
    @SerializedName("conversationId")
    val conversationId: String,
    @SerializedName("clientMessageId")
    val clientMessageId: String,
    @SerializedName("body")
    val body: String,
    @SerializedName("attachmentUrls")
    val attachmentUrls: List<String>? = null,
    @SerializedName("contentType")
    val contentType: String = CONTENT_MARKDOWN,
    @SerializedName("deliveryMode")
    val deliveryMode: String = DELIVERY_STREAM,
    @SerializedName("modelRef")
    val modelRef: String? = null
) {
    /**
     * Wire values for contentType and deliveryMode; markdown and stream are the defaults.
     */
    companion object {
        const val CONTENT_TEXT = "text"
        const val CONTENT_MARKDOWN = "markdown"
        const val CONTENT_FILE = "file"

        const val DELIVERY_STREAM = "stream"
        const val DELIVERY_BLOCK = "block"
    }
}
