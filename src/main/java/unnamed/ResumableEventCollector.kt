package unnamed

import kotlinx.coroutines.CoroutineScope

/** 持续收集页面事件流，直到所在协程被取消 */
internal fun collectPageEvents(page: VideoGenChatHandler): suspend CoroutineScope.() -> Unit = {
    page.viewModel.eventSource.eventFlow.collect { event ->
        page.onEvent(event)
    }
}
