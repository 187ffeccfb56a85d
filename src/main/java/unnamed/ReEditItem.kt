package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

/**
 * Chat action carrying the video content to re-edit. toString prints it as ReEdit.
 */
data class ReEditItem(val content: GenVideoChatContent) : ChatAction() {
    override fun toString(): String = "ReEdit(content=$content)"
}
