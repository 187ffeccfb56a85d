package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

class ChannelBindLambda(
    private val page: HomeChannelPage,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Apply the cached child data of the current channel, then reload it in the view model's scope.
        val entry = ChannelDataStore.entryFor(page.viewModel.channelState.current())
        // Cached data is bound before the reload is launched.
        HomePreBinder.bind(entry.channelData, entry.childObj)
        val viewModel = page.viewModel
        val onSuccess = HomeChannelCallback(page, 9)
        val onFailure = FailureCallback(2, page)
        // The reload belongs to the view model's scope and is cancelled when it is cleared.
        CoroutineLauncher.launch(
            viewModel.viewModelScope,
            block = ChannelLoadLambda(viewModel, onFailure, onSuccess, null),
        )
    }
}
