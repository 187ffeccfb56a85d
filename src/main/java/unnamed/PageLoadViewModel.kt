/*
 * Holds paging state and exposes pageEvents as the read-only events flow. load returns early while
 * loading, or when loading more with hasMore false. Otherwise it sets loading and launches
 * HistoryPageLoader.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class PageLoadViewModel(app: Application) : AndroidViewModel(app) {
    var cursor: Long = 0
    var loading = false
    var hasMore = true
    var keyword: String = ""
    val pageEvents = MutableSharedFlow<Any>()
    val events: SharedFlow<Any> = pageEvents

    fun load(isLoadMore: Boolean) {
        if (this.loading) return
        if (isLoadMore && !this.hasMore) return
        this.loading = true
        CoroutineLauncher.launch(viewModelScope, null, null, HistoryPageLoader(isLoadMore, this), 3)
    }
}
