/*
 * A BatchState variant that carries the GenImageChatContent it refers to.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent

data class UploadFileError(val content: GenImageChatContent) : BatchState()
