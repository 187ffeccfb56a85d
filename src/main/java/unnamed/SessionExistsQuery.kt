/*
 * Counts session rows that match the key and the entity's id through Room in a transaction, and
 * reports true when that count is above zero.
 */
package unnamed

import androidx.room.CoroutinesRoom
import com.solrodor.kmzs.repository.db.entity.SessionEntity

internal class SessionExistsQuery(
    private val entity: SessionEntity,
    private val key: String,
) {
    suspend fun run(): Boolean {
        val dao = UserDbManager.sessionDao()
        val id = entity.id
        val count = CoroutinesRoom.execute(dao.db, true, SessionDaoCallable(0, dao, key, id))
        return (count as Number).toInt() > 0
    }
}
