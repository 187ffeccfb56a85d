package unnamed

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talmevan.kitcommon.log.LogHelper

class GenPicScrollListener(val host: DelayedHost) : RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val lastVisible: Int = layoutManager.findLastVisibleItemPosition()
            val totalCount: Int = layoutManager.getItemCount()
            // Check if nearing the end
            if (dy < 0 && (lastVisible >= totalCount - 5)) { // Within 5 items of the end
                val presenter = host.chatHistoryManager;
                val networkMonitor = NetworkMonitor.instance
                if (networkMonitor.value.isValidated) {
                    // Allows one load-more job at a time. A new one starts only if there is no job
                    // or the last one has finished.
                    if (presenter.pollingJob == null || !presenter.pollingJob!!.isActive) {
                       LogHelper.e("GenPicSession", "recordHasNext:" + presenter.hasNextPage)
                        if (presenter.hasNextPage && !presenter.isLoading) {
                            presenter.pollingJob = CoroutineLauncher.launch(scope = presenter.view.lifecycleOwner().lifecycleScope,  block = GenPicLoadMore(presenter, null))

                        }
                    }
                }
            }
            // This runs on every scroll event, whether or not a load was started.
            host.updateScrollToBottom(0)
        }
    }
}

/** The owner whose scope runs the page's load-more job: the hosting fragment's view. */
internal fun DelayedHost.lifecycleOwner() = getLifecycleOwner()

/**
 * Loads the next page of image history (10 batches a page, after those already shown), adds it
 * after the shown batches and tells the page which rows were added.
 */
class GenPicLoadMore(
    private val presenter: WordGenPicPresenter,
    private val completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val previous = presenter.contents.size
        val files = presenter.loadRecords((previous / 10).toLong())
        if (files.isEmpty()) return
        presenter.contents.addAll(files)
        AppEventBus.getDefault().post(
            com.solrodor.kmzs.eventbus.EventMsg(29, com.solrodor.kmzs.bean.FetchGenPicCompleteAction(previous, files.size))
        )
    }
}
