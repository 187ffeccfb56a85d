/*
 * Fetches the text-to-image model list, asking for all models when a stored preference flag is
 * set.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.fetchModelList(): ApiResData<*>? {
    // Any thrown exception turns into a null result.
    return runCatching {
        val params = mutableMapOf<String, String>()
        if (FirstTimesPrefs.getInstance().getBoolean2("key_is_load_all_model_v2", false)) {
            params["all"] = "1"
        }
        ApiClient.service.apiService().listTextToImageModels(params)
    }.getOrNull()
}
