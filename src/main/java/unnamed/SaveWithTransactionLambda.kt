/*
 * Saves one chat entity by running ChatTransactionBlock inside a Room transaction on the provided
 * database.
 */
package unnamed

import androidx.room.withTransaction
import kotlinx.coroutines.CoroutineScope

class SaveWithTransactionLambda(private val chatEntity: ChatEntity2?) : suspend (CoroutineScope) -> Any? {
    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        // A null entity returns null without touching the database, so callers can tell a skip
        // (null) from a save (Unit).
        val entity = chatEntity ?: return null
        val dao = AgentRepositoryProvider.provideDatabase()
        dao.db.withTransaction(ChatTransactionBlock(dao, entity, 0))
        return Unit
    }
}
