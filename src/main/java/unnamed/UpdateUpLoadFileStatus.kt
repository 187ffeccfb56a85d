/*
 * A ContentError that carries the chat content whose upload status changed.
 */
package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent

data class UpdateUpLoadFileStatus(val content: GenVideoChatContent) : ContentError()
