/*
 * A content error that carries the failed video chat content.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

data class CreateBatchError2(val content: GenVideoChatContent) : ContentError() {
    override fun toString(): String = "CreateBatchError(content=$content)"
}
