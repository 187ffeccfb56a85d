/*
 * For a logged-in user, runs the chat database migration for the current uid while holding a
 * mutex. If the migration reports that a refresh is needed, events 48 and 10 are posted.
 */
package unnamed

import com.solrodor.kmzs.eventbus.EventMsg
import java.util.concurrent.atomic.AtomicBoolean

object ModelSyncManager {

    val scope = ScopeFactory.newScope(JobFactory.newJob() + AppDispatchers.io)
    val mutex = DispatcherProvider.newMutex()
    val running = AtomicBoolean(false)

    suspend fun checkAndRefresh() {
        if (!UserSession.isLoggedIn()) return
        // The mutex serializes concurrent calls, so migrations never overlap.
        mutex.lock()
        try {
            UserDbManager.databases
            val uid = UserDbManager.currentUid()
            // A migration that throws counts as needing no refresh.
            val needsRefresh = runCatching { ChatDbMigrator.migrate(uid) }.getOrElse { false }
            if (needsRefresh) {
                runCatching {
                    EventBusHolder.getDefault().post(EventMsg(48, null))
                    EventBusHolder.getDefault().post(EventMsg(10, null))
                }
            }
        } finally {
            // The unlock sits in finally, so a failure cannot leave later calls blocked.
            mutex.unlock(null)
        }
    }
}
