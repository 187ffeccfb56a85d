/*
 * Holds one GenVideoChatContent as an error state. Equality and hash code depend only on that
 * content, so two instances with equal content compare equal and hash alike. toString labels the
 * value UploadFileError.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

class UploadFileErrorState(val content: GenVideoChatContent) : ContentError() {
    override fun toString(): String {
        return "UploadFileError(content=$content)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadFileErrorState) return false

        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }
}
