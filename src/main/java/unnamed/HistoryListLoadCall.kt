/*
 * Suspending call that loads the history list on the given view model.
 */
package unnamed

class HistoryListLoadCall(
    private val service: HomePreloadViewModel
) {

    suspend operator fun invoke() {
        service.loadHistoryList()
    }

}
