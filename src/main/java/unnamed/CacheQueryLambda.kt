package unnamed

import androidx.room.CoroutinesRoom
import com.talmevan.kitcommon.log.LogHelper

suspend fun runCacheQuery(key: String, name: String, type: String) {
    // Runs FileDaoCallable inside a Room transaction; its numeric result is converted but
    // discarded.
    val dao = UserDbManager.getCurrentFileDao()
    (CoroutinesRoom.execute(dao.db, true, FileDaoCallable(dao, name, key, 1)) as Number).toInt()
    // The logger object is referenced but nothing is logged
    LogHelper
}
