package unnamed

import java.util.concurrent.Callable

/**
 * Writes one agent answer (agent_chat row) in a transaction: kind 0 inserts it and returns the row
 * id, any other kind updates the row with the same id and returns the number of rows changed.
 */
class FeedbackDaoCallable(
    private val dao: AskFileDao,
    private val chat: ChatContent,
    private val kind: Int,
) : Callable<Any> {
    override fun call(): Any {
        dao.db.beginTransaction()
        try {
            val result: Any = when (kind) {
                0 -> dao.chatInsertAdapter.insertAndReturnId(chat)
                else -> dao.chatUpdateAdapter.handle(chat)
            }
            dao.db.setTransactionSuccessful()
            return result
        } finally {
            dao.db.endTransaction()
        }
    }
}
