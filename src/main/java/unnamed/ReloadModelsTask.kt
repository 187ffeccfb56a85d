package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The chosen models changed elsewhere: the home chat's model list is loaded again. */
class ReloadModelsTask(
    private val viewModel: ChatHomeViewModel,
    private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshModels(false)
    }
}
