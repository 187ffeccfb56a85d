/*
 * Rebuilds the share dialog's list from the stored messages of the current session. It groups them
 * into question-and-replies pairs, drops replies whose prompt is not a chosen model code, and
 * flattens the rest into chatContents. The entry matching the share helper's taskId, and the
 * nearest RIGHT entry above it, are marked finished. Every entry then has autoSave turned off and
 * its markdown split before the recycler view is set up.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.business.home.share.ShareFragment
import com.solrodor.kmzs.session.model.SessionMessageCodec

/**
 * 说明：加载历史消息并过滤选择模型
 */
//加载消息列表
class MessageListLoader(private val source: ShareDialog) {

    suspend fun load() {
        // Returns without touching the list when there is no view model.
        val vm = source.viewModel as ChatHomeViewModel? ?: return
        val processor = MarkdownNodeSplitter()
        val fragment = source.fragment as? ShareFragment
        val preview = fragment?.shareHelper

        //获取需要保留的模型筛选出不匹配的
        val selected = vm.chosenModels.mapTo(hashSetOf()) { it.code }
        val sessionId = vm.sessionCoordinator.currentSession.sessionId.orEmpty()
        // A blank session id yields no messages, so chatContents ends up cleared.
        val allMessages = if (sessionId.isBlank()) emptyList() else UserDbManager.recordDao.listBySession(sessionId)
        val history = buildList<Pair<PptDraftState?, List<PptDraftState>>> {
            var currentPrompt: PptDraftState? = null
            var currentAnswers = mutableListOf<PptDraftState>()
            allMessages.forEach { entity ->
                val snapshot = SessionMessageCodec.fromMessageEntity(entity)
                if (entity.role == "user") {
                    // A user message closes the previous group. Replies that arrive before any
                    // user message form a group with a null question.
                    if (currentPrompt != null || currentAnswers.isNotEmpty()) add(currentPrompt to currentAnswers.toList())
                    currentPrompt = snapshot
                    currentAnswers = mutableListOf()
                } else {
                    currentAnswers.add(snapshot)
                }
            }
            if (currentPrompt != null || currentAnswers.isNotEmpty()) add(currentPrompt to currentAnswers.toList())
        }
        source.chatContents.apply {
            clear()
            history.forEach { (question, replies) ->
                val questionTaskId = question?.taskId ?: 0L
                replies
                    .filter { selected.contains(it.prompt) }
                    .sortedWith(PageSortComparator(14))
                    .also { filtered ->
                        question?.apply { lastUpdate = taskId; add(this) }
                        // Each kept reply gets lastUpdate set to its question's taskId, or 0 when
                        // there is no question. The question itself gets its own taskId.
                        filtered.forEach { snapshot -> snapshot.lastUpdate = questionTaskId; add(snapshot) }
                    }
            }
        }
        if (preview != null) {
            source.chatContents.find { it.taskId == preview.taskId }?.let { current ->
                current.finished = true
                // If the matched entry is not RIGHT-type, the scan walks back from it and marks
                // the first RIGHT entry finished.
                if (current.status != ChatGravity.RIGHT.type) {//向上查找问题
                    val startIndex = source.chatContents.indexOf(current)
                    for (index in startIndex downTo 0) {
                        val snapshot = source.chatContents[index]
                        if (snapshot.status == ChatGravity.RIGHT.type) {
                            snapshot.finished = true
                            break
                        }
                    }
                }
            }
        }
        source.chatContents.forEach { snapshot ->
            snapshot.autoSave = false
            processor.splitMarkdown(snapshot.pageTitle, snapshot.history, false)//拆节点
        }
        source.setupRecyclerView()
    }
}
