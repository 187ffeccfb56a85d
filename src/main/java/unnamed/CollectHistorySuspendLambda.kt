/*
 * Collects the app view model's history events for the video detail page until the collecting
 * coroutine ends, routing scroll, estimate and new-chat events to page methods and ignoring any
 * other event.
 */
package unnamed

suspend fun GenVideoDetailPage.collectHistory() {
    appViewModel.historyEvents.collect {
        when (it) {
            ScrollToBottomEvent -> scrollToBottom()

            is UpdateHistoryListAction -> {
                adapter.addMessage(it.chat) {
                    isPaintingRequesting = false
                    inflatingLoadingAnime()
                    submitListSmoothly()
                }
            }

            ShowEstimate -> showEstimate()

            ScrollBy -> scrollBy()

            else -> {
                //其他事件不处理
            }
        }
    }
}
