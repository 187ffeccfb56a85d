package unnamed

import androidx.room.CoroutinesRoom
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity

suspend fun checkConversationChannel(conversationId: String, sessionId: String): SendOutcome {
    val conversationDao = ClawLocalStore.conversationDao()
    val conversation = conversationDao.getById(conversationId)
    // A missing conversation gives WAITING; special-app channels and conversations that already
    // have a title are DROPPED.
    return when {
        conversation == null -> SendOutcome.WAITING
        !ClawConversationEntity.isNotSpecialApp(conversation.channel) -> SendOutcome.DROPPED
        conversation.title.isNotBlank() -> SendOutcome.DROPPED
        else -> {
            // Only untitled regular conversations get this write, which runs inside a transaction.
            CoroutinesRoom.execute(
                conversationDao.db,
                true,
                ConversationWriteCallable(conversationDao, sessionId, conversationId, 0)
            )
            SendOutcome.APPLIED
        }
    }
}
