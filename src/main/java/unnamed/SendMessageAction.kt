/*
 * Builds deferred send callbacks. Each returned lambda, only when invoked, passes the message id
 * to its handler type's runForMessage, and the block it gives there calls sendGenMessage with the
 * given content and flag.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenVideoChatContent

/**
 * @param content 消息内容
 * @param enabled 传给发送逻辑的开关
 */
internal fun imageSendAction(
    handler: ImageGenChatHandler,
    messageId: Long,
    content: GenImageChatContent,
    enabled: Boolean
): () -> Unit = {
    ImageGenChatHandler.runForMessage(handler, messageId) {
        handler.sendGenMessage(content, enabled)
    }
}

/**
 * @param content 消息内容
 * @param enabled 传给发送逻辑的开关
 */
internal fun videoSendAction(
    handler: VideoGenChatHandler,
    messageId: Long,
    content: GenVideoChatContent,
    enabled: Boolean
): () -> Unit = {
    VideoGenChatHandler.runForMessage(handler, messageId) {
        handler.sendGenMessage(content, enabled)
    }
}
