/*
 * Collects view-model state while the owner's lifecycle is at least STARTED, passing each adapted
 * value to the activity for its view update.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.asStateFlow

/**
 * 在生命周期至少为 STARTED 时收集视图模型的状态变更
 */
suspend fun FlowLifecycleCollector(
    lifecycleOwner: LifecycleOwner,
    activity: BaseViewBindingActivity2<*, *>
) {
    // A null view model returns without collecting; a non-null one of another type makes the cast
    // throw.
    val viewModel = activity.viewModel as StateViewModel? ?: return
    adaptFlow(viewModel.stateFlow.asStateFlow().flowWithLifecycle(lifecycleOwner.lifecycle))
        .collect {
            updateViewBindingActivity(activity, it)
        }
}
