package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Loads the home page's conversation: a forced refresh, or a page without a conversation yet,
 * picks up the last conversation kept (ChatSessionState.lastSessionId); the rows are then bound
 * again and the detail state synced.
 */
class RefreshSessionTask(
    private val host: HomeFragment2,
    private val force: Boolean,
    private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = host.homeChatViewModel
        if (force || !vm.sessionCoordinator.ensureReady()) {
            vm.restoreLastSession()
        }
        vm.sessionCoordinator.refresh()
        host.syncDetailState()
    }
}
