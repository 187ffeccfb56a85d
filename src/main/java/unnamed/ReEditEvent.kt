/*
 * Wraps a GenImageChatContent as a ChatAction2, and its toString prints ReEdit rather than the
 * class name.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent

data class ReEditEvent(val content: GenImageChatContent) : ChatAction2() {
    override fun toString(): String = "ReEdit(content=$content)"
}
