/*
 * Loads the conversation by id. If it exists and its channel passes isNotSpecialApp, runs
 * UpdateConversationCallable with the content in a Room transaction and returns true; otherwise
 * returns false.
 */
package unnamed

import androidx.room.CoroutinesRoom
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity

internal class ConversationDeleteJob(private val conversationId: String, private val content: String) {
    suspend fun run(): Boolean {
        val conversation = ClawLocalStore.conversationDao().getConversationById(conversationId)
            ?: return false
        if (!ClawConversationEntity.isNotSpecialApp(conversation.channel)) {
            return false
        }
        val dao = ClawLocalStore.conversationDao()
        CoroutinesRoom.execute(dao.database, true, UpdateConversationCallable(dao, content, conversationId, 0))
        return true
    }
}
