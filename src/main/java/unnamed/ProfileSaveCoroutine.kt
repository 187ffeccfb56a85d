/*
 * Sends profile preferences to the API and clears the saving flag. On a successful response, it
 * stores the result, calls the optional callback and posts a saved event; otherwise it reports the
 * error.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawProfileBean
import com.solrodor.kmzs.bean.ClawProfilePrefsBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal suspend fun ProfileViewModel.saveProfileCoroutine(
    scope: CoroutineScope,
    onSuccess: (() -> Unit)?,
    body: ClawProfilePrefsBody,
) {
    val response: ApiResData<ClawProfileBean>? = runCatching {
        NetworkInterceptorConfig.instance.apiService().saveClawProfilePrefs(body)
    }.getOrElse {
        // Cancellation is passed on; any other failure counts as no response
        if (it is CancellationException) throw it
        null
    }
    // The flag is cleared before the result is checked, so it resets on success, failure and a
    // null response alike.
    listState.update { it.copy(saving = false) }
    if (response?.isSus() == true) {
        saveProfile(response.result)
        onSuccess?.invoke()
        listEvent.setEventValue(Event.PrefsSavedState)
    } else {
        emitResponseError(response)
    }
}
