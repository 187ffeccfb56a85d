/*
 * A chat action carrying image-generation chat content, with its equality, hash and string form
 * all derived from that content alone.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent

class ReUploadImages2(val content: GenImageChatContent) : ChatAction2() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReUploadImages2) return false

        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return "ReUploadImages(content=$content)"
    }
}
