/*
 * Polls in a loop with five-second waits, starting with one before the first check, and re-syncs
 * the agent on each pass. It exits when the scope is inactive, the user is logged out or banned,
 * or the provisioning flag is false after a sync.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock

class PeriodicCheckJob {

    suspend fun invoke(job: CoroutineScope) {
        if (!job.isActive) {
            return
        }

        AppLifecycleObserver.observerHelper.awaitDuration(5000L)

        while (true) {
            if (!job.isActive) {
                return
            }

            if (!UserSessionManager.isLoggedIn()) {
                return
            }

            if (AccountBanManager.isBanned()) {
                return
            }

            SlidesExportManager.ensureInitialized()
            // The initialization and sync run before the flag is read, so each pass checks the
            // state left by that pass's sync.
            ClawAgentManager.syncAgent(true)

            // The flag is read while holding the manager's mutex, and only that read is locked;
            // the wait below runs with the lock released.
            val needsDefer = ClawAgentManager.mutex.withLock {
                ClawAgentManager.isProvisioning
            }

            if (!needsDefer) {
                return
            }

            if (!job.isActive) {
                return
            }

            AppLifecycleObserver.observerHelper.awaitDuration(5000L)
        }
    }
}
