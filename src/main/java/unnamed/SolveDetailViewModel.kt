/*
 * Backs a solved-problem detail screen. loadSolveDetail fetches a session's rounds, picks one,
 * turns its questions into ProblemUi items with split markdown answers, and publishes them with a
 * cached image path through two MutableStateFlows. A vote click replaces the matching item's
 * praiseState at once, then posts feedback in viewModelScope. feedbackList caches the server's
 * feedback options after the first non-empty response. sessionId and messageId are plain fields
 * that votes and reloads read, so they must be set first.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.NodeViewEntity
import com.solrodor.kmzs.bean.VoteStatus
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SolveDetailViewModel : ViewModel() {
    val mutex = MarkdownNodeSplitter()
    val solveDetailState = MutableStateFlow(SolveScreen())
    val solveDetailFlow = FlowHolder(solveDetailState)
    val feedbackList = ArrayList<Any>()
    val imageFileState = MutableStateFlow("")
    val imageFileFlow = FlowHolder(imageFileState)
    var sessionId = ""
    var messageId = ""

    @Volatile
    var hasLoaded = false

    private suspend fun fetchSolveDetail(sessionId: String, messageId: String): Pair<SolveScreen, String> {
        // A blank session yields an empty screen with no repository call.
        if (sessionId.isBlank()) return Pair(SolveScreen(), "")
        val rounds = SolveSyncRepository.fetchDialogItems(sessionId)
        // Prefers the round whose messageId matches, falls back to the first round, and returns an
        // empty screen when there are none.
        val target = rounds.firstOrNull { it.messageId == messageId } ?: rounds.firstOrNull()
            ?: return Pair(SolveScreen(), "")

        // Questions are ordered by questionNumber; an answer is split into markdown nodes only
        // when it is not blank, so blank answers keep an empty node list.
        val problems = target.questions.sortedBy { it.questionNumber }.map { q ->
            val markdownNodes = ArrayList<NodeViewEntity>()
            if (q.answer.isNotBlank()) {
                mutex.splitMarkdown(q.answer, markdownNodes, true)
            }
            // State 2 maps to Finish; every other value maps to Error.
            val status = if (q.state == 2) ProblemErrorState.Finish else ProblemErrorState.Error
            ProblemUi(
                number = q.questionNumber,
                type = q.questionType,
                content = q.questionContent,
                answer = q.answer,
                state = status,
                errCode = q.errCode,
                praiseState = q.praiseState,
                nodeViews = markdownNodes
            )
        }

        val imageFile = if (target.remoteImageUrl.isNotBlank()) {
            // Empty when the URL has no cached file.
            MediaFileCache.findCachedUrl(sessionId, target.remoteImageUrl) ?: ""
        } else {
            ""
        }
        return Pair(SolveScreen(FinishEvent.INSTANCE, problems), imageFile)
    }

    /** Loads the solved round of [sessionId] / [messageId] and publishes it with its cached image path. */
    suspend fun loadSolveDetail(sessionId: String, messageId: String) {
        val (state, imageFile) = fetchSolveDetail(sessionId, messageId)
        // The two flows are set one after the other, so a collector can briefly see the new state
        // with the old image path.
        solveDetailState.value = state
        imageFileState.value = imageFile
    }

    suspend fun submitVoteFeedback(problemIndex: Int, vote: Int, reasonCodes: List<String>, supplementText: String?) {
        val body = LinkedHashMap<String, Any>()
        body["type"] = 4
        // 1 only for the UP status; any other vote, including DOWN, sends 0.
        body["feedbackType"] = if (vote == VoteStatus.UP.status) 1 else 0
        body["sessionId"] = sessionId
        body["messageId"] = messageId
        body["artifactId"] = "problem_$problemIndex"

        // Reasons are attached only to a down vote and only when there is a reason code or
        // non-blank text; blank text is treated as absent.
        if (vote == VoteStatus.DOWN.status) {
            val text = supplementText?.takeIf { it.isNotBlank() }
            if (reasonCodes.isNotEmpty() || text != null) {
                body["selectedReasonCodes"] = reasonCodes
                if (text != null) {
                    body["customSupplementText"] = text
                }
            }
        }

        // A failed request is only logged; the caller is not told.
        runCatching {
            NetworkInterceptorConfig.instance.apiService().submitChatFeedback(body)
        }.onFailure { th ->
            LogHelper.e("SolveDetailViewModel", "submit solve detail vote feedback fail: $th")
        }
    }

    /**
     * Optimistic compare-and-set loop. When no problem has this number or praiseState already
     * matches, updated is current, and compareAndSet succeeds at once without changing anything.
     */
    fun updateItemStatus(number: Int, praiseState: Int) {
        // Retries until the state is replaced without a concurrent change in between
        while (true) {
            val current = solveDetailState.value
            var updated = current
            val idx = current.problems.indexOfFirst { it.number == number }
            if (idx >= 0) {
                val existing = current.problems[idx]
                if (existing.praiseState != praiseState) {
                    val newList = current.problems.toMutableList()
                    newList[idx] = existing.copy(praiseState = praiseState)
                    updated = current.copy(problems = newList)
                }
            }
            if (solveDetailState.compareAndSet(current, updated)) return
        }
    }

    suspend fun fetchFeedbackList(): List<Any> {
        // A non-empty cache is returned without a request; an empty one makes every call fetch
        // again.
        if (feedbackList.isNotEmpty()) return feedbackList
        val response = runCatching {
            NetworkInterceptorConfig.instance.apiService().listChatFeedback()
        }.onFailure { th ->
            LogHelper.e("SolveDetailViewModel", "fetch solve detail feedback list fail: $th")
        }.getOrNull()
        // A failed request, a code other than 200 or a null result all give an empty list, which
        // leaves the cache untouched; the returned list is the live mutable cache.
        val list = response?.takeIf { it.message.code == 200 }?.result as List<Any>? ?: emptyList()
        if (list.isNotEmpty()) {
            feedbackList.clear()
            feedbackList.addAll(list)
        }
        return feedbackList
    }

    /** The running reload of the solved round, so taps do not stack reloads. */
    private var reloadJob: Job? = null

    /** Up- or down-vote ([vote]) of one problem page: shown at once, then sent. */
    fun onVoteClicked(item: ProblemUi, vote: Int) {
        // The UI changes before the request; the problem's number becomes the artifactId, so
        // number 3 is sent as "problem_3".
        updateItemStatus(item.number, vote)
        viewModelScope.launch { submitVoteFeedback(item.number, vote, emptyList(), null) }
    }

    /** The hint of problem page [position] asked again: the solved round is fetched anew. */
    fun onRetryClicked(position: Int) {
        LogHelper.d("SolveDetailViewModel", "retry from page $position")
        reload()
    }

    /** The page asked for what the server has now: the solved round is fetched anew. */
    fun onLoadMoreClicked() = reload()

    private fun reload() {
        // Taps during a running reload, or before sessionId is set, do nothing.
        if (reloadJob?.isActive == true || sessionId.isBlank()) return
        reloadJob = viewModelScope.launch { loadSolveDetail(sessionId, messageId) }
    }
}
