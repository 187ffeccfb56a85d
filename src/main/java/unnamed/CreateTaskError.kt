package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent

/**
 * 失败
 */
data class CreateTaskError(
    val content: GenImageChatContent
) : BatchState()
