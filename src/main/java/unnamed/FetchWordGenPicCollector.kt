/*
 * Requests the text-to-image model list in an async job kept in owner.job while it runs, refills
 * owner.cachedModels from a successful response, then posts an EventMsg whether or not the cache
 * changed.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.FetchWordGenPicAction
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.eventbus.EventMsg
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class FetchWordGenPicCollector(val owner: WordGenPicChannelModels) {

    suspend fun run(scope: CoroutineScope) {
        // The offered image models; a failed request gives null.
        val deferred = scope.async {
            // runCatching turns any failure of the request into null, so await below does not
            // rethrow it.
            runCatching { NetworkInterceptorConfig.instance.apiService().listTextToImageModels(emptyMap()) }.getOrNull()
        }
        owner.job = deferred
        val result = deferred.await() as ApiResData<*>?
        if (result != null && result.isSus()) {
            owner.cachedModels.clear()
            // A missing or non-list result leaves the cache empty, and entries of other types are
            // dropped.
            owner.cachedModels.addAll((result.result as? List<*>).orEmpty().filterIsInstance<WordGenPicModel>())
        }
        EventBus.getDefault().post(EventMsg(27, FetchWordGenPicAction()))
    }
}
