// Moved out of HomeFragment2.sendMessage: the keyword intent detection. It needs a keyword list
// (IntentKeywords) and an intent-detection task (DetectIntentTask) that no file holds, so this file is
// left out of the build (see exclude.txt) and sendMessage sends the content directly.
// Also moved here, from HomeFragment2.onViewCreated: the launches of SessionCollectTask and
// HostCollectTask (after the brand load and after the host state observer). No file holds these
// tasks nor tells which flows they collect; the page's chat events are collected by
// ChatEventCollectTask and its model load state by IndicatorCollectTask.
package unnamed

import androidx.lifecycle.lifecycleScope

internal fun HomeFragment2.sendMessageWithKeywordIntent(
    content: String, message: UiMessage?,
) {
        // Only new messages go through keyword intent detection. Resends with a message go
        // straight to sendContent.
        if (message == null) {
            val helper = intentHelper
            val text = content.trim()
            var keyword: String? = null
            if (text.isNotEmpty()) {
                // 取最靠前出现的关键词
                var firstIndex = Int.MAX_VALUE
                // The keyword that appears earliest in the trimmed text wins.
                for (candidate in IntentKeywords.keywords) {
                    val index = text.indexOf(candidate)
                    if (index >= 0 && index < firstIndex) {
                        keyword = candidate
                        firstIndex = index
                    }
                }
                val result = IntentKeywords.pattern.find(text)
                // A regex match replaces the list keyword only if it starts strictly earlier, so
                // ties go to the list entry. For example, a list hit at index 4 and a regex hit at
                // index 2 gives the regex's group 1, lower-cased.
                if (result != null && result.range.first < firstIndex) {
                    keyword = result.groupValues[1].lowercase()
                }
            }
            if (keyword != null) {
                // Helper state from any earlier detection is reset before the new task starts.
                helper.keyword = keyword
                helper.handled = false
                helper.results = ArrayList()
                val hostFragment = helper.fragment
                // If the host fragment has lost its context, the message is dropped without
                // sending.
                val ctx = hostFragment.context ?: return
                helper.content = content
                val chatViewModel = helper.viewModel
                helper.sessionId = chatViewModel.sessionCoordinator.chatEntity.sessionId ?: ""
                val codes = chatViewModel.chosenModels.map { it.code }.toHashSet()
                CoroutineLauncher.launch(
                    hostFragment.lifecycleScope, null, null,
                    DetectIntentTask(helper, codes, ctx, null), 3
                )
                // When a keyword is found, DetectIntentTask takes over, and sendContent is not
                // called from here.
                return
            }
        }
        sendContent(message, content)
}

internal fun HomeFragment2.launchSessionAndHostCollectors() {
        CoroutineLauncher.launch(fragment.lifecycleScope, null, null, SessionCollectTask(this, null), 3)
        CoroutineLauncher.launch(fragment.lifecycleScope, null, null, HostCollectTask(this, null), 3)
}

// Moved out of ActionRunnable.run (kinds 0 and 2; only kind 4 is posted, by HomeChatEventCollector):
// they need HomeFragment2.showIntentPopup and ChatHomeViewModel.pendingRefresh, which no file holds
// nor tells the job of.
internal fun actionRunnableUnwired(owner: HomeFragment2, action: Int) {
        when (action) {
            0 -> {
                val anchor = owner.anchorView
                // The popup needs an anchor view; without one, this action does nothing.
                if (anchor != null) {
                    owner.showIntentPopup(anchor)
                }
            }
            2 -> {
                // The flag is cleared only if it is currently true; the result is ignored.
                owner.chatViewModel.pendingRefresh.compareAndSet(true, false)
            }
        }
}
