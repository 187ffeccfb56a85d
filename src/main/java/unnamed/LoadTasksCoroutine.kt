/*
 * Starts two coroutines in this scope: one reloads tasks on every refresh event, and the other
 * loads the task result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.loadTasks(viewModel: SolveResultFragment) {
    launch {
        viewModel.refreshTaskEvent.collect {
            viewModel.loadTasks()
        }
    }

    launch {
        viewModel.loadTaskResult()
    }
}
