/*
 * Fetches one page of homepage section items, 20 at a time, for the pager's keyword and emits it
 * with paging and error flags on pageEvents. The pager's cursor and hasMore carry state between
 * calls.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeAssistantObj
import com.solrodor.kmzs.bean.HomePreChildObj
import kotlinx.coroutines.CoroutineScope

class HistoryPageLoader(private val forceReload: Boolean, private val pager: PageLoadViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        val list = ArrayList<HomePreChildObj>()
        var error = false
        // With forceReload false, paging restarts from cursor 0.
        if (!forceReload) {
            pager.cursor = 0L
            pager.hasMore = true
        }
        val apiData = try {
            ApiClient.service.apiService().listHomepageSectionItems(pager.cursor, 20, pager.keyword)
        } catch (e: Throwable) {
            error = true
            null
        }
        if (apiData == null || !apiData.isSus()) {
            error = true
        } else {
            val result = apiData.result as HomeAssistantObj?
            if (result != null) {
                pager.hasMore = result.hasNext
                result.data?.takeIf { it.isNotEmpty() }?.let { list.addAll(it) }
                // The next cursor is the last item's id, or 0 for an empty page; items with ids 5,
                // 9 and 12 give cursor 12.
                pager.cursor = list.lastOrNull()?.id ?: 0L
            } else error = true
        }
        pager.loading = false
        pager.pageEvents.emit(ToolsListState(list, forceReload, pager.hasMore, error))
    }
}
