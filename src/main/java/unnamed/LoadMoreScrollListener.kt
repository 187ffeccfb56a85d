package unnamed

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

/**
 * The AI video chat list: keeps the scroll-to-bottom button in step and, near the oldest entry
 * (the top of the reversed list), loads the next page of history once at a time.
 */
class LoadMoreScrollListener(private val owner: GenVideoFragment2) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        owner.updateScrollToBottomButton()
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val itemCount = recyclerView.adapter?.itemCount ?: return
        if (itemCount == 0 || layoutManager.findLastVisibleItemPosition() < itemCount - 3) return
        val manager = owner.sessionManager
        if (!manager.hasMore || manager.loading || manager.job?.isActive == true) return
        manager.job = owner.fragment.lifecycleScope.launch { manager.loadMoreSessions() }
    }
}
