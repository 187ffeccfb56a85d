package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * 收集对话框展示状态流
 */
suspend fun collectState(activity: ClawSettingsActivity2) {
    // Suspends while collecting. Every emitted value goes to the collector created with code 3.
    activity.viewModel.showDialog.flow.collect(SettingsStateCollector(activity, 3))
}

/** The started-lifecycle block that runs [collectState] for [activity]; [completion] is not used. */
class StateFlowCollector(
    private val activity: ClawSettingsActivity2,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = collectState(activity)
}
