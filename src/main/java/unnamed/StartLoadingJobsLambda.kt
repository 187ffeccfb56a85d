/*
 * Hands two collection blocks for the same controller to CoroutineLauncher.launch in the given
 * scope, with otherwise identical arguments.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class StartLoadingJobsLambda(private val controller: ClawMediaDetailController) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        CoroutineLauncher.launch(scope, null, null, { StateCollector(controller).collect() }, 3)
        CoroutineLauncher.launch(scope, null, null, ChatFlowCollector2(controller), 3)
    }
}
