/*
 * Sends the profile's memory text to the API and writes the outcome into the view model's UI
 * state. On success the server's content becomes both the saved and the edited text, editing and
 * saving end, and a success toast is posted. On a null or unsuccessful reply only saving ends, and
 * a failure toast follows unless the message code is 9019.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawMemoryBean
import com.solrodor.kmzs.bean.ClawMemorySaveBody
import java.util.concurrent.CancellationException

internal class SaveClawMemoryLambda(
    private val model: ProfileViewModel
) {
    suspend fun invoke() {
        val content = model.uiState.value.content
        val data: ApiResData<ClawMemoryBean>? = runCatching {
            ApiClient.instance.service().saveClawMemory(ClawMemorySaveBody(content))
        }.getOrElse {
            // Cancellation propagates; any other failure counts as a failed save
            if (it is CancellationException) throw it
            null
        }
        val uiState = model.uiState
        if (data != null && data.isSus) {
            // A missing result or missing content is saved as an empty string.
            val saved = data.result?.content ?: ""
            // The compareAndSet loop rereads the state and retries until no other update raced in,
            // so fields changed in the meantime are kept.
            do {
                val value = uiState.value
            } while (!uiState.compareAndSet(
                    value,
                    value.copy(savedContent = saved, isEditing = false, content = saved, isSaving = false)
                )
            )
            model.toastEvents.post(ToastEvent(R.string.str_claw_memory_save_success))
        } else {
            do {
                val value = uiState.value
            } while (!uiState.compareAndSet(value, value.copy(isSaving = false)))
            if (data?.message?.code != 9019) {
                model.toastEvents.post(ToastEvent(R.string.str_claw_memory_save_fail))
            }
        }
    }
}
