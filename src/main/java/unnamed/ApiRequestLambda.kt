/*
 * Runs the clearClawMemory request and writes the outcome into the profile view model's search
 * state. When a response arrives with isSus set, the saved content and draft are emptied and
 * editing ends. Otherwise only the clearing flags are reset and a toast event is emitted.
 */
package unnamed

import com.solrodor.kmzs.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

internal class ApiRequestLambda(
    private val viewModel: ProfileViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val resp = runCatching {
            NetworkInterceptorConfig.getInstance().apiService().clearClawMemory()
        }.getOrElse { err ->
            if (err is CancellationException) throw err
            null
        }
        if (resp != null && resp.isSus) {
            viewModel.searchState.update {
                it.copy(
                    savedContent = "",
                    isEditing = false,
                    draft = "",
                    isClearing = false,
                    showClearProgress = false
                )
            }
        } else {
            viewModel.searchState.update {
                it.copy(
                    isClearing = false,
                    showClearProgress = false
                )
            }
            val msg = resp?.message?.messageInfo
            // A null response or a blank server message falls back to the generic network error
            // string.
            if (!msg.isNullOrBlank()) {
                viewModel.searchEvents.tryEmit(ToastMessage3(msg))
            } else {
                viewModel.searchEvents.tryEmit(ToastResource(R.string.str_network_error))
            }
        }
    }
}
