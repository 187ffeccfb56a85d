/*
 * BatchState variant carrying one GenImageChatContent, compared by value as a data class.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent

data class CreateBatchError(val content: GenImageChatContent) : BatchState()
