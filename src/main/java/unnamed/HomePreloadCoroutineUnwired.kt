package unnamed

import kotlinx.coroutines.CoroutineScope

// The splash preload's third awaited task, out of the build with SuspendActionLambda: it runs
// TaskRunner.execute(), which no file holds, and nothing tells which preload job it stands for.
internal fun homePreloadUnwiredTask(scope: CoroutineScope) = listOf(
        @Suppress("UNCHECKED_CAST")
        CoroutineLauncher.async(scope, SuspendActionLambda(2, null) as suspend CoroutineScope.() -> Any?),
)
