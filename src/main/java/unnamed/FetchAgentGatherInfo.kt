/*
 * Loads the first three agents of tab 0 and publishes their data to `SharedLiveData` when the
 * response reports success.
 */
package unnamed

import com.solrodor.kmzs.bean.AgentGatherInfoBean
import kotlinx.coroutines.CoroutineScope

class FetchAgentGatherInfo : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        // `runCatching` swallows request failures, so the LiveData keeps its previous value.
        kotlin.runCatching {
            val data = ApiClient.instance.apiService().listAgents(mapOf("tabId" to "0", "start" to "0", "limit" to "3"))
            data
        }.onSuccess {
            // Assigning `value` calls `setValue`, which LiveData allows only on the main thread.
            @Suppress("UNCHECKED_CAST")
            if (it.isSus()) (SharedLiveData.liveData as androidx.lifecycle.MutableLiveData<Any?>).value =
                ((it.result) as AgentGatherInfoBean).data
        }

    }
}
