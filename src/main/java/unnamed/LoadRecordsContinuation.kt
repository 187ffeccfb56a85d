/*
 * Extends the presenter's record list with the result of fetchPage. loadingMore is cleared on both
 * exits, and the recycler is notified of only the inserted range before polling is synced.
 */
package unnamed

// Appends the page of records that follows the last loaded one
internal suspend fun CarryVideoRecordListPresenter.loadRecords() {
        val records = records
        val last = records.lastOrNull()
        // An empty list starts paging from id 0.
        val result = fetchPage(last?.id ?: 0L)
        if (result == null) {
            loadingMore = false
            return
        }
        val start = records.size
        val fetched = result.first
        fetched.forEach { it.creationType = getSourceType().name }
        records.addAll(fetched)
        // Paging stops when the result says there is no more or when the page comes back empty.
        canLoadMore = result.second && result.first.isNotEmpty()
        loadingMore = false
        // The range starts at the old size, e.g. 20 loaded plus 10 fetched inserts positions 20 to
        // 29.
        binding.recycler.adapter?.notifyItemRangeInserted(start, result.first.size)
        recordManager?.syncPollJob()
    }
