/*
 * Holds one user chat message's ids, text, media lists, models and creation time.
 */
package unnamed

data class ChatUserMessage(
    val localId: Long,
    val requestId: String,
    val text: String,
    val images: List<Any?>,
    val files: List<Any?>,
    val attachments: List<Any?>,
    val models: List<Any?>,
    val hasMedia: Boolean,
    val createTime: Long
)
