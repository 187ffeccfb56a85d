/*
 * Requests one page of 20 agents for the fragment's tab and feeds it into the fragment's adapter
 * and refresh view. A refresh replaces the items and chooses an error, list or empty state, while
 * a load-more appends items and finishes loading with success or failure. The fragment's
 * lastRefreshTime is the paging cursor: it is read before the request and moved to the last item's
 * id when more pages follow.
 */
package unnamed

import com.solrodor.kmzs.bean.AgentGatherInfoBean
import com.solrodor.kmzs.bean.AgentGatherTabBean
import kotlinx.coroutines.delay

suspend fun loadGatherList(isRefresh: Boolean, presenter: AgentGatherFragment) {
    val startAt = System.currentTimeMillis()

    val result = runCatching {
        val tabId = (presenter.gatherBean as AgentGatherTabBean).id
        NetworkInterceptorConfig.instance.apiService().listAgents(
            mapOf(
                "tabId" to tabId.toString(),
                "start" to presenter.lastRefreshTime.toString(),
                "limit" to "20"
            )
        )
    }

    // A request that took 500 ms waits a further 1500 ms here. The wait comes before the result is
    // checked, so errors are held back too.
    if (isRefresh) {
        val cost = System.currentTimeMillis() - startAt
        // a refresh lasts at least 2 seconds
        if (cost < 2000L){
            delay(2000 - cost)
        }
    }

    // A failed request has no value, so the getOrNull line below returns right after this.
    if (result.isFailure) {
        if (isRefresh) {
            presenter.updateViewState(showError = true)
        } else {
            presenter.beanLoadingView?.smartRefresh?.finishLoadMore(false)
        }
    }

    // ---- 解包 ApiResult ----
    val apiRes = result.getOrNull() ?: return
    if (!apiRes.isSus()) {
        if (isRefresh) {
            presenter.updateViewState(showError = true)
        } else {
            presenter.beanLoadingView?.smartRefresh?.finishLoadMore(false)
        }
        return
    }

    // ---- 业务数据 ----
    val data = apiRes.result as AgentGatherInfoBean

    val list = data.data
    // A load-more with an empty page still takes the list branch and appends nothing; only an
    // empty refresh shows the empty state.
    if (!list.isNullOrEmpty() || !isRefresh) {
        presenter.updateViewState(showList = true)
        if (isRefresh) {
            presenter.adapter.items.clear()
            presenter.adapter.items.addAll(list!!)
            presenter.adapter.notifyDataSetChanged()
        } else {
            val old = presenter.adapter.items.size
            presenter.adapter.items.addAll(list.orEmpty())
            presenter.adapter.notifyItemRangeInserted(old, list?.size ?: 0)
        }
    } else {
        presenter.updateViewState(showEmpty = true)
    }

    if (!data.hasNext) {
        presenter.beanLoadingView?.smartRefresh?.finishLoadMoreWithNoMoreData()
    } else {
        // This needs a non-empty page, since the last item's id becomes the start of the next
        // request.
        presenter.lastRefreshTime = data.data!!.last().id
        presenter.beanLoadingView?.smartRefresh?.finishLoadMore(true)
    }
}
