package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Image-generation chats whose polling stopped while the app was in the background; the next
 * return to the foreground takes each one out and polls it again.
 */
object PendingChatQueue {
    val instance: PendingChatQueue get() = this

    val pendingChats = ConcurrentLinkedQueue<GenImageChatContent>()

    /** Queues [chat] once; a chat already waiting is not added again. */
    fun save(chat: GenImageChatContent) {
        if (!pendingChats.contains(chat)) pendingChats.add(chat)
    }
}
