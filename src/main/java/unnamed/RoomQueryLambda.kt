package unnamed

import androidx.room.CoroutinesRoom

/** Runs the DAO query for [key] inside a Room transaction. */
fun roomQueryLambda(key: String): suspend () -> Any? = {
    val dao = DatabaseProvider.dao()
    CoroutinesRoom.execute(dao.db, true, DaoQueryCallable(1, 1, key, dao))
}
