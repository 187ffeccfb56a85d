/*
 * ContentError case wrapping one GenVideoChatContent, with equality and hash code based only on
 * that content.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

class CreateTaskError2(val content: GenVideoChatContent) : ContentError() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateTaskError2) return false

        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int = content.hashCode()

    /**
     * The printed label is CreateTaskError, without the 2.
     */
    override fun toString(): String = "CreateTaskError(content=$content)"
}
