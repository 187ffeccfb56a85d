package unnamed

import com.solrodor.kmzs.repository.SyncDialogRepository


class RefreshLoader(private val fragment: HistoryFragment) {
        suspend fun run() {
            val cursor = fragment.defaultSessionId
            val pageData = SyncDialogRepository.syncSessionList(cursor)

            if (pageData != null) {
                // The cursor only advances when a page arrives, so a failed fetch retries the same
                // cursor.
                fragment.defaultSessionId = pageData.nextCursor
                val hasMore = pageData.hasMore

                val refreshLayout = fragment.binding?.srlHistory

                if (hasMore) {
                    refreshLayout?.finishLoadMore(true)

                } else if (refreshLayout != null) {
                    // The indicator stays for up to 300 ms after the load started; no more data
                    // is marked after that.
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            } else {
                fragment.binding?.srlHistory?.finishLoadMore(false)
            }
        }
    }
