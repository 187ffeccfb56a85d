/*
 * Asks the owner's chat history manager to prepare a generation for the image content and collects
 * the resulting flow with a ChatEventCollector.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent

class SendImageChatLambda(
    val owner: DelayedHost,
    val content: GenImageChatContent,
    val streaming: Boolean
) {
    suspend operator fun invoke() {
        val manager = owner.chatHistoryManager
        val prepareGenerate = manager.prepareGenerate(content)
        prepareGenerate.collect(ChatEventCollector(owner, streaming, 0))
    }
}
