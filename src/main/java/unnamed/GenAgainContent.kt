/*
 * A ChatAction that carries a GenVideoChatContent. Its equality, hash and string form all come
 * only from that content, so two instances with equal content compare equal.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

class GenAgainContent(val content: GenVideoChatContent) : ChatAction() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenAgainContent) return false
        if (content != other.content) return false
        return true
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return "GenAgain(content=$content)"
    }
}
