package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class MemoryContentLoadLambda(
    val viewModel: ProfileViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val response = try {
            NetworkInterceptorConfig.instance.apiService().getClawMemory()
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Throwable) {
            null
        }

        // A failed or unsuccessful response yields empty content. An open edit keeps its draft.
        val remote = if (response != null && response.isSus()) response.result?.content.orEmpty() else ""
        viewModel.searchState.update { state ->
            state.copy(
                savedContent = remote,
                draft = if (state.isEditing) state.draft else remote,
                loadState = LoadState.LOADED
            )
        }
    }
}
