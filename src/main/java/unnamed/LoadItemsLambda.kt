/*
 * Loads the task history for a session and drives the view model's input state through loading,
 * empty or content.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

class LoadItemsLambda(private val viewModel:TaskQueueManager,private val sessionId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The load counts as a first sync when the session row is missing, when its dialogLoaded
        // is not 1, or when the lookup throws.
        val isFirstSync =try {
            val chat = UserDbManager.sessionDao().getSession(sessionId)
            chat==null||chat.dialogLoaded != 1
        }catch (e:Throwable){
            true
        }

        // The loading state is shown only on a first sync, so reloads do not flash it.
        if (isFirstSync) {
            viewModel.state.value = InputStatus.LOADING
        }
        try {
            val userId = UserDbManager.currentUserId()
            val tasks =SuspendHelpers.loadPptHistory(sessionId, userId)
            CoroutineLauncher.withContext(AppDispatchers.io, ItemsIoLambda(viewModel, tasks))
            viewModel.store.items.value = tasks
            TaskQueueManager.selectLastPendingTask(viewModel, tasks, viewModel.onSelect ?: NoOpLambda.INSTANCE)
            // A first sync with 0 tasks gives EMPTY. A later sync with 0 tasks keeps CONTENT.
            viewModel.state.value = if (isFirstSync && tasks.isEmpty()) InputStatus.EMPTY else InputStatus.CONTENT
            LogHelper
        } catch (e: Throwable) {
            // On failure, a first sync falls back to EMPTY and any later sync keeps CONTENT.
            viewModel.state.value = if (isFirstSync) InputStatus.EMPTY else InputStatus.CONTENT
            LogHelper
            e.printStackTrace()
        }
    }

}
