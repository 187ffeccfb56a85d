package unnamed

import androidx.room.CoroutinesRoom
import kotlinx.coroutines.CoroutineScope

/**
 * true runs DaoCallable 13 inside a Room transaction on the session database.
 */
fun roomExecuteLambda(items: List<Any?>): suspend CoroutineScope.() -> Any? = {
    val dao = DatabaseProvider.getSessionDao()
    CoroutinesRoom.execute(dao.database, true, DaoCallable(13, dao, items))
}

/** The batch delete of agent sessions as a typed block: the number of rows deleted. */
class RoomExecuteLambda(private val items: List<Any?>) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int = (roomExecuteLambda(items)(scope) as Number).toInt()
}
