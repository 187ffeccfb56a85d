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

        // A failed or unsuccessful response marks the load failed and keeps the content, so no
        // empty memory shows (or gets saved over the remote one). An open edit keeps its draft.
        if (response == null || !response.isSus()) {
            viewModel.searchState.update { it.copy(loadState = LoadState.FAILED) }
            return
        }
        val remote = response.result?.content.orEmpty()
        viewModel.searchState.update { state ->
            state.copy(
                savedContent = remote,
                draft = if (state.isEditing) state.draft else remote,
                loadState = LoadState.LOADED
            )
        }
    }
}
