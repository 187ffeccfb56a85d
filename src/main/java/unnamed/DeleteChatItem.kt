/*
 * A chat action that wraps a GenImageChatContent and prints as Delete(content=...).
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent

data class DeleteChatItem(val content: GenImageChatContent) : ChatAction2() {
    override fun toString(): String = "Delete(content=$content)"
}
