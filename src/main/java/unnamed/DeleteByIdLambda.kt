/*
 * Runs a DaoIdCallable for the given id inside a Room transaction on the dao's database.
 */
package unnamed

import androidx.room.CoroutinesRoom

class DeleteByIdLambda(
    private val id: Long
) {

    suspend fun run(): Any? {
        val dao = DatabaseProvider.dao()
        return CoroutinesRoom.execute(
            dao.db, true, DaoIdCallable(dao, id, 1))
    }

}
