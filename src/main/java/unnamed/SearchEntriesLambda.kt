package unnamed

import com.solrodor.kmzs.repository.db.entity.SessionEntity
import com.talmevan.kitcommon.log.LogHelper
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Logs the latest sessions, then the sessions that match a fixed search word.
class SearchEntriesLambda(arity: Int, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {

    /**
     * The latest-sessions query runs first; the search starts after its list is logged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        var current: List<SessionEntity> = SessionRepository.listSessions(UserDbManager.currentUid())
        for (entry in current) {
            LogHelper.e("wuaoke", "newEntry:$entry")
        }
        LogHelper.e("wuaoke", "===================\n")
        current = SessionRepository.searchSessions("\u5e72", UserDbManager.currentUid())
        for (entry in current) {
            LogHelper.e("wuaoke", "searchLists:$entry")
        }
    }
}
