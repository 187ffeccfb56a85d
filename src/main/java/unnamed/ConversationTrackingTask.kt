/*
 * Coroutine body that, while holding ChatSyncManager.mutex, records a message's sequence number
 * and user data. It then adds the non-blank conversation id to readConversationIds. Unless
 * keepUnread is set or the sender is an agent, it also removes that conversation's entry from
 * activeJobs.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessageBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class ConversationTrackingTask(private val bean: ClawChatMessageBean, private val keepUnread: Boolean) :
    suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(scope: CoroutineScope) {
                ChatSyncManager.mutex.withLock {
                    ChatSyncManager.instance.recordMessageSeq(bean)
                    ChatSyncManager.instance.recordUserMessage(bean)
                    bean.conversationId?.takeIf { it.isNotBlank() }?.let { conversationId ->
                        ChatSyncManager.readConversationIds.add(conversationId)
                        // The sender check ignores case, so "Agent" also keeps the job.
                        if (!keepUnread && !"agent".equals(bean.senderType, ignoreCase = true)) {
                            ChatSyncManager.activeJobs.remove(conversationId)
                        }
                    }
                }
            }
        }
