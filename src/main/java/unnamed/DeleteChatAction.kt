/*
 * A chat action that carries the chat content to delete.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

internal data class DeleteChatAction(
    val content: GenVideoChatContent,
) : ChatAction() {
    override fun toString(): String = "Delete(content=$content)"
}
