package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ClawShareSheet.checkAttachedAndRefresh() {
    withContext(Dispatchers.IO) {
        loadData()
    }
    // The fragment may have been detached while the background work ran
    if (!fragment.isAdded) {
        return
    }
    // This runs back on the caller's dispatcher, after loadData has finished.
    setupRecyclerView()
}
