/*
 * Requests the image-to-video model list, adding all=1 only when the stored flag is true. Any
 * Throwable from the prefs read or the request, cancellation included, yields null instead of
 * propagating.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import kotlinx.coroutines.CoroutineScope

class LoadModelListLambda : suspend (CoroutineScope) -> ApiResData<*>? {
    override suspend operator fun invoke(scope: CoroutineScope): ApiResData<*>? {
        return try {
            val params = mutableMapOf<String, String>()
            val loadAll = FirstTimesPrefs.getInstance().getBoolean(
                "key_is_load_all_model_v2", false
            )
            if (loadAll) {
                params["all"] = "1"
            }
            NetworkInterceptorConfig.instance.apiService().listImageToVideoModels(params)
        } catch (e: Throwable) {
            null
        }
    }
}
