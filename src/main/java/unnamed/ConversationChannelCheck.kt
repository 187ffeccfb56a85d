/*
 * Writes a title to a stored conversation when that is allowed. A missing row gives WAITING. A
 * special-app channel or an existing title gives DROPPED. Otherwise ConversationWriteCallable runs
 * through Room, using sessionId as the title, and the result is APPLIED.
 */
package unnamed

import androidx.room.CoroutinesRoom
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity

suspend fun checkConversationChannel(conversationId: String, sessionId: String): SendOutcome {
    val conversationDao = ClawLocalStore.conversationDao()
    val conversation = conversationDao.getById(conversationId)
    return when {
        conversation == null -> SendOutcome.WAITING
        !ClawConversationEntity.isNotSpecialApp(conversation.channel) -> SendOutcome.DROPPED
        conversation.title.isNotBlank() -> SendOutcome.DROPPED
        else -> {
            CoroutinesRoom.execute(
                conversationDao.db,
                true,
                ConversationWriteCallable(conversationDao, sessionId, conversationId, 0)
            )
            SendOutcome.APPLIED
        }
    }
}

/**
 * Gives an untitled conversation its title (kind 0, the only kind [checkConversationChannel]
 * builds): sets [title] on row [conversationId] in one transaction and returns the rows changed.
 */
class ConversationWriteCallable(
    private val dao: ClawConversationDao,
    private val title: String,
    private val conversationId: String,
    @Suppress("unused") private val kind: Int,
) : java.util.concurrent.Callable<Int> {
    override fun call(): Int {
        val database = dao.db
        val statement = database.compileStatement("UPDATE claw_conversation SET title = ? WHERE conversation_id = ?")
        statement.bindString(1, title)
        statement.bindString(2, conversationId)
        // The statement is compiled and bound before the transaction opens. The finally block ends
        // the transaction and closes the statement even if the update throws, and a thrown update
        // never reaches setTransactionSuccessful, so it is not committed.
        database.beginTransaction()
        try {
            val count = statement.executeUpdateDelete()
            database.setTransactionSuccessful()
            return count
        } finally {
            database.endTransaction()
            statement.close()
        }
    }
}
