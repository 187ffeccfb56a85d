package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.FetchWordGenPicAction
import com.solrodor.kmzs.eventbus.EventMsg

class FetchWordGenPicCollector(val owner: WordGenPicChannelModels) {

    suspend fun run(scope: ZH) {
        val task = ModelListFetchCoroutine(2, null)
        val deferred = A21.j(scope, task)
        owner.job = deferred
        val result = deferred.s() as ApiResData<*>?
        if (result != null && result.isSus()) {
            owner.cachedModels.clear()
            @Suppress("UNCHECKED_CAST")
            owner.cachedModels.addAll(result.result as Collection<Nothing>)
        }
        // Posted even when the fetch failed.
        KQ.b().f(EventMsg(27, FetchWordGenPicAction()))
    }
}
