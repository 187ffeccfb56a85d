package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent

/**
 * 生图状态更新，携带最新的 [GenImageChatContent]。
 */
data class UpdateGenStatus(val content: GenImageChatContent) : BatchState()
