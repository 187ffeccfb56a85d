package unnamed

import androidx.room.CoroutinesRoom

/**
 * true runs DaoCallable 13 inside a Room transaction on the session database.
 */
fun roomExecuteLambda(items: List<Any?>): suspend CoroutineScopeOwner.() -> Any? = {
    val dao = DatabaseProvider.getSessionDao()
    CoroutinesRoom.execute(dao.database, true, DaoCallable(13, dao, items))
}
