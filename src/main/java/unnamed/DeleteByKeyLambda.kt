/*
 * Runs a Room callable for the captured key on the conversation DAO's database, inside a
 * transaction.
 */
package unnamed

import androidx.room.CoroutinesRoom

class DeleteByKeyLambda(private val key: String) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        val dao = AppRepository.conversationDao()
        return CoroutinesRoom.execute(dao.db, true, RoomCallable(18, dao, key))
    }
}
