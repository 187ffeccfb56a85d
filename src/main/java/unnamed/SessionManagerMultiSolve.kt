/*
 * Runs one photo-solving round: start stores the scope and image, uploads the image and then
 * streams the solve chat. The stream's events build the per-problem state published through
 * uiState, while a child coroutine counts elapsed seconds. The upload fills imageUrl and
 * imageSize, and "session" events fill the ids that retry uses to resume the stream without
 * uploading again. reportFailure and the success branch of finishSolve share the reported flag, so
 * each start reports at most one outcome. start must run first, because retry, startUploadImage
 * and submitVote do nothing until it has set the scope.
 */
package unnamed

import com.solrodor.kmzs.bean.NodeViewEntity
import android.os.SystemClock
import com.solrodor.kmzs.bean.ChatStreamBean
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.SolveAnswerDelta
import com.solrodor.kmzs.bean.SolveProblemListItem
import com.solrodor.kmzs.bean.VoteStatus
import com.google.gson.Gson
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** 多题解题会话管理，负责图片上传、流式拉取与解析。*/
class SessionManagerMultiSolve {

    /**
     * One parser serves every problem; onStreamDelta hands it each problem's whole accumulated
     * answer.
     */
    @Suppress("PrivatePropertyName")
    private val streamParser = StreamNodeParser()

    /**
     * start ignores calls while this job is active; retry and startUploadImage cancel it before
     * replacing it.
     */
    var solveJob: Job? = null

    /**
     * Set only by start, after the blank-path check, so a start with a blank path leaves retry and
     * the others inert.
     */
    private var scope: CoroutineScope? = null

    private var imageUri: String = ""

    var actionType: String = ""

    var imageUrl: String = ""

    var sessionId: String = ""

    var chatId: String = ""

    var messageId: String = ""

    /**
     * Stays -1 until an upload succeeds; retry requires a value above 0, so a zero-length file
     * falls back to a fresh upload.
     */
    var imageSize: Long = -1L

    /**
     * Cleared only by start; once true, neither a later failure nor a later success is tracked
     * again.
     */
    var reported: Boolean = false

    /**
     * top carries the round status and problems the per-question list; every writer replaces the
     * list instead of mutating it.
     */
    val _uiState = MutableStateFlow(SolveScreen())
    val uiState = _uiState.asStateFlow()

    private val _elapsedSeconds = MutableStateFlow(0)
    val elapsedSeconds = _elapsedSeconds.asStateFlow()

    /** start：启动解题链路，上传 localImagePath 后解题 */
    fun start(scope: CoroutineScope, localImagePath: String, actionType: String) {
        // A second start while the job runs is dropped, even with a different path.
        if (solveJob?.isActive == true) return
        // Cleared before the blank check so the "no_image" failure below is still reported.
        reported = false
        if (localImagePath.isBlank()) {
            _uiState.update {
                it.copy(top = AsyncState.RetryState("no_image"))
            }
            reportFailure("no_image")
            return
        }
        // The old ids are cleared so a later retry cannot resume the previous round's session.
        this.scope = scope
        this.imageUri = localImagePath
        this.actionType = actionType
        this.imageUrl = ""
        this.sessionId = ""
        this.chatId = ""
        this.messageId = ""
        this.imageSize = -1L
        _uiState.value = SolveScreen()
        _elapsedSeconds.value = 0
        // The ticker is a child of solveJob, so cancel stops both; retry and startUploadImage
        // launch no ticker.
        solveJob = scope.launch {
            launch { tickElapsedTime() }
            uploadAndSolve(localImagePath, actionType)
        }
    }

    /** retry：已有会话信息时续接流式解题，否则重新上传图片。 */
    fun retry() {
        val currentScope = this.scope ?: return
        // Resuming needs all four values; messageId may still be empty and is passed as it is.
        if (imageUrl.isNotBlank() && imageSize > 0L && sessionId.isNotBlank() && chatId.isNotBlank()) {
            // Cancelled first so two streams never write the same state.
            solveJob?.cancel()
            solveJob = currentScope.launch {
                streamSolve(imageUrl, actionType, imageSize, sessionId, messageId)
            }
            return
        }
        startUploadImage()
    }

    /** startUploadImage：重新上传图片并解题。 */
    fun startUploadImage() {
        val currentScope = this.scope ?: return
        if (imageUri.isBlank()) return
        AnalyticsEvents.trackTaskProcessStart("", "photo_solve")
        solveJob?.cancel()
        solveJob = currentScope.launch {
            uploadAndSolve(imageUri, actionType)
        }
    }

    /** cancel：取消解题任务。 */
    fun cancel() {
        solveJob?.cancel()
        solveJob = null
    }

    suspend fun uploadAndSolve(localImagePath: String, actionType: String) {
        val url = uploadImage(localImagePath)
        // RetryState also ends tickElapsedTime's loop.
        if (url == null || url.isBlank()) {
            _uiState.update {
                it.copy(top = AsyncState.RetryState("upload_fail"))
            }
            reportFailure("upload_fail")
            return
        }
        imageUrl = url
        // Kept for retry, which passes it as the approximate size; this first streamSolve call
        // passes -1 and empty ids instead.
        imageSize = File(localImagePath).length()
        _uiState.update {
            it.copy(top = AsyncState.LoadingState)
        }
        streamSolve(url, actionType, -1L, "", "")
    }

    /** uploadImage：上传本地图片，成功时返回预签名地址。 */
    suspend fun uploadImage(localPath: String): String? {
        // CancellationException is rethrown so cancel() still stops the coroutine; any other
        // exception becomes a null result.
        return try {
            val file = File(localPath)
            val fileBean = HomeFileBean()
            fileBean.type = 1
            fileBean.mFileSize = file.length()
            fileBean.mFileType = "image/jpeg"
            fileBean.localPath = localPath
            fileBean.mFileName = file.name
            fileBean.status = 0
            ImageUploader.uploadImage(true, fileBean, 2048, 10 * 1024)
            // The result is read back from fileBean: status 1 yields presignUrl, and any other
            // status yields null.
            if (fileBean.status == 1) fileBean.presignUrl else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogHelper.e(TAG, "uploadImage fail: $e")
            null
        }
    }

    /** streamSolve：解题专用 chat 流式接口，解析 problem_delta 增量。 */
    suspend fun streamSolve(
        url: String,
        actionType: String,
        imageSize: Long,
        sessionId: String,
        messageId: String,
    ) {
        // Only the uploaded url goes into the request; actionType is logged but never sent.
        val params = mutableMapOf<String, Any>(
            "businessCode" to "MODLIB_PROBLEM_SOLVING",
            "images" to listOf(url),
            "content" to "",
        )
        LogHelper.d(TAG, "buildParams actionType=$actionType, url=$url")
        try {
            ChatRequest.streamChat(
                params = params,
                mApproximateSize = imageSize,
                sessionId = sessionId,
                messageId = messageId,
                tryAgainAll = false,
            ).collect { bean ->
                when (bean.event) {
                    "done" -> { _uiState.update { if (it.top is ErrorResult) it else it.copy(top = AsyncState.ErrorAgainState) }; finishSolve() }

                    else -> {
                        // An item with a null or blank event is skipped, and collection goes on.
                        val eventName = bean.event ?: return@collect
                        if (eventName.isNotBlank()) onSolveEvent(bean)
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogHelper.e(TAG, "collect sse fail: $e")
            // An existing ErrorAgain or Retry state is kept; anything else becomes
            // ContinueState("sse_error"), which stops the ticker. finishSolve does not run on this
            // path.
            _uiState.update { curr ->
                curr.copy(
                    top = when (curr.top) {
                        is AsyncState.ErrorAgainState,
                        is AsyncState.RetryState,
                            -> curr.top

                        else -> AsyncState.ContinueState("sse_error")
                    }
                )
            }
        }
    }

    /** finishSolve：解题结束后统一收尾上报。 */
    suspend fun finishSolve() {
        val problems = _uiState.value.problems
        // Example: problems [Error, Streaming with answer "x=2"] take the success branch; an empty
        // list, or one with no answers, reports "no_output".
        when {
            problems.isNotEmpty() && problems.all { it.state == ProblemErrorState.Error } -> {
                // Only the first problem's code is used, even when the others carry different
                // codes.
                val reason = problems.firstOrNull()?.errCode?.takeIf { it.isNotBlank() }
                    ?: "artifact_error"
                reportFailure(reason)
            }

            problems.isNotEmpty() && problems.any { it.state != ProblemErrorState.Error && it.answer.isNotEmpty() } -> {
                if (!reported) {
                    reported = true
                    Analytics.trackEventWithDefaults("solve_suc")
                    AnalyticsEvents.trackTaskProcessSuccess("", "photo_solve")
                }
            }

            else -> {
                reportFailure("no_output")
            }
        }
        // Runs after every branch.
        UserSession.restartRefresh(false)
    }

    /**
     * One event of the solve stream: "session" keeps the ids that let retry() resume the stream,
     * "artifact" brings the problem list (mode "full") or an answer delta of one problem ("delta"),
     * "artifact_complete" / "artifact_error" finish or fail one problem.
     */
    suspend fun onSolveEvent(bean: ChatStreamBean) {
        when (bean.event) {
            "session" -> {
                // Blank values never overwrite ids already kept; chatId is taken from requestId.
                if (!bean.sessionId.isNullOrBlank()) sessionId = bean.sessionId
                if (!bean.requestId.isNullOrBlank()) chatId = bean.requestId
                if (!bean.messageId.isNullOrBlank()) messageId = bean.messageId
            }

            "artifact" -> {
                val artifactId = bean.artifactId.orEmpty()
                when {
                    // Checked first: "problem_list" also starts with "problem_".
                    artifactId == "problem_list" -> if (bean.mode == "full") handleProblemListItems(bean)
                    artifactId.startsWith("problem_") && bean.mode == "delta" -> onStreamDelta(bean, artifactId)
                }
            }

            "artifact_complete", "artifact_error" -> {
                // An artifact id "problem_3" gives 3; a non-numeric suffix ends the handling.
                val number = bean.artifactId.orEmpty().removePrefix("problem_").toIntOrNull() ?: return
                val failed = bean.event == "artifact_error"
                // A non-positive server code is reported as "9401".
                val code = if (bean.code > 0) bean.code.toString() else "9401"
                _uiState.update { state ->
                    val index = state.problems.indexOfFirst { it.number == number }
                    // An unknown number leaves the state unchanged, and so does a problem already
                    // marked Error, which makes an error final.
                    if (index < 0 || state.problems[index].state == ProblemErrorState.Error) return@update state
                    val old = state.problems[index]
                    // A failed problem drops its partial answer and shows only the error.
                    val next = if (failed) {
                        old.copy(answer = "", state = ProblemErrorState.Error, errCode = code, isThinking = false)
                    } else {
                        old.copy(state = ProblemErrorState.Finish, isThinking = false)
                    }
                    state.copy(problems = state.problems.toMutableList().also { it[index] = next })
                }
            }
        }
    }

    /**
     * The full problem list of the photo: taken once per session (a later list is dropped), in
     * question-number order, each problem pending until its answer streams in.
     */
    fun handleProblemListItems(bean: ChatStreamBean) {
        val raw = bean.data ?: return
        // The first non-empty list is kept for the round.
        if (_uiState.value.problems.isNotEmpty()) return
        val parsed: List<SolveProblemListItem> = try {
            Gson().fromJson(raw, com.solrodor.kmzs.session.SessionManagerMultiSolveHandleProblemListItemsListType1().type)
                ?: emptyList()
        } catch (e: Exception) {
            LogHelper.e(TAG, "parse problem_list fail: $e")
            emptyList()
        }
        // An empty or unparsable list changes nothing, so a later list event can still fill the
        // problems.
        if (parsed.isEmpty()) return
        // Example: question numbers 3, 1, 2 are stored in the order 1, 2, 3.
        val problems = parsed.sortedBy { it.questionNumber }.map { item ->
            ProblemUi(
                number = item.questionNumber,
                // The type label is matched after trimming; an unlisted label becomes "unknown".
                type = when (item.questionType.trim()) {
                    "判断题" -> "judge"
                    "填空题" -> "fill"
                    "作图题" -> "draw"
                    "作文题" -> "composition"
                    "选择题" -> "choice"
                    "计算题" -> "calc"
                    "论述题" -> "essay"
                    else -> "unknown"
                },
                content = item.questionContent,
                answer = "",
                state = ProblemErrorState.Pending,
            )
        }
        _uiState.update { it.copy(problems = problems) }
    }

    /** onStreamDelta：根据 problem_* 事件增量更新各题答案与思考状态。 */
    suspend fun onStreamDelta(bean: ChatStreamBean, eventName: String) {
        // eventName is the artifact id, so "problem_2" targets the problem numbered 2.
        val mId = eventName.removePrefix("problem_").toIntOrNull() ?: return
        val dataNode = bean.data ?: return
        val delta = try {
            Gson().fromJson(dataNode, SolveAnswerDelta::class.java) ?: return
        } catch (e: Exception) {
            LogHelper.e(TAG, "parse problem_delta fail: $e")
            return
        }
        val isThinking = delta.isThinking
        // A delta that sets isThinking only toggles the flag; any text it carries is ignored.
        if (isThinking != null) {
            _uiState.update { curr ->
                val pIndex = curr.problems.indexOfFirst { it.number == mId }
                if (pIndex < 0 || pIndex !in curr.problems.indices) return@update curr
                val targetProblem = curr.problems[pIndex]
                if (targetProblem.state == ProblemErrorState.Error) return@update curr
                // An unchanged flag returns the same state object, so no new value is emitted.
                if (targetProblem.isThinking == isThinking) return@update curr
                curr.copy(
                    problems = curr.problems.toMutableList().apply {
                        this[pIndex] = targetProblem.copy(
                            isThinking = isThinking,
                        )
                    },
                )
            }
            return
        }

        val text = delta.text
        if (text.isEmpty()) return

        // The answer is read from a snapshot outside update; the update below finds the problem
        // again by number and skips it if it failed in between.
        val targetProblem = _uiState.value.problems.firstOrNull { it.number == mId } ?: return
        if (targetProblem.state == ProblemErrorState.Error) return

        // The whole answer is re-parsed on each delta: for example, "x=" plus "2" hands "x=2" to
        // the parser.
        val newAnswer = targetProblem.answer + text

        // A copy of the earlier nodes, so the parser can extend it without touching the list held
        // in the current state.
        val newNodeList = ArrayList<NodeViewEntity>()
        newNodeList.addAll(targetProblem.nodeViews)
        // 解析结果直接写入 newNodeList
        streamParser.splitMarkdown(
            markdown = newAnswer,
            existingNodeViews = newNodeList,
            isLoadFinish = true,
        )

        _uiState.update { curr ->
            val pIndex = curr.problems.indexOfFirst { it.number == mId }
            if (pIndex < 0 || pIndex !in curr.problems.indices) return@update curr
            val oldProblem = curr.problems[pIndex]
            if (oldProblem.state == ProblemErrorState.Error) return@update curr
            // Any text delta marks the problem Streaming and clears its thinking flag.
            curr.copy(
                problems = curr.problems.toMutableList().also { list ->
                    list[pIndex] = oldProblem.copy(
                        answer = newAnswer,
                        nodeViews = newNodeList,
                        state = ProblemErrorState.Streaming,
                        isThinking = false,
                    )
                },
            )
        }
    }

    /** submitVote：点赞/点踩反馈提交与本地状态同步。 */
    fun submitVote(itemPosition: Int, praiseState: Int) {
        val scope = this.scope ?: return
        scope.launch {
            // The local state changes before the request, and a failed submission does not revert
            // it.
            updateProblemFeedback(itemPosition, praiseState)
            submitVoteFeedback(itemPosition, praiseState, emptyList(), null)
        }
    }

    /** reportFailure：统一失败埋点，只上报一次。 */
    fun reportFailure(reason: String) {
        if (reported) return
        reported = true
        Analytics.trackEventWithDefaults("solve_fail", mapOf("reason" to reason))
        AnalyticsEvents.trackTaskProcessFail("", "photo_solve", reason)
    }

    /**
     * itemPosition is matched against the problem number, not the list index.
     */
    fun updateProblemFeedback(itemPosition: Int, praiseState: Int) {
        _uiState.update { curr ->
            val index = curr.problems.indexOfFirst { it.number == itemPosition }
            if (index < 0 || index !in curr.problems.indices) return@update curr
            val old = curr.problems[index]
            if (old.praiseState == praiseState) return@update curr
            curr.copy(
                problems = curr.problems.toMutableList().also { list ->
                    list[index] = old.copy(praiseState = praiseState)
                },
            )
        }
    }

    suspend fun submitVoteFeedback(
        itemPosition: Int,
        praiseState: Int,
        selectedCodes: List<String>,
        supplement: String?,
    ) {
        // UP gives 1; any other state, DOWN included, gives 0.
        val feedbackType = if (praiseState == VoteStatus.UP.status) 1 else 0
        val request = mutableMapOf<String, Any>(
            "type" to FEEDBACK_TYPE,
            "feedbackType" to feedbackType,
            "sessionId" to this.sessionId,
            "messageId" to this.messageId,
            "artifactId" to "problem_$itemPosition",
        )
        val normalizedSupplement = supplement?.takeIf { it.isNotBlank() }
        // Reasons are sent only with a down vote that has codes or a non-blank supplement;
        // submitVote passes neither, so its down votes carry none.
        if (praiseState == VoteStatus.DOWN.status &&
            (selectedCodes.isNotEmpty() || normalizedSupplement != null)
        ) {
            request["selectedReasonCodes"] = selectedCodes
            if (normalizedSupplement != null) {
                request["customSupplementText"] = normalizedSupplement
            }
        }
        runCatching {
            NetworkInterceptorConfig.instance.apiService().submitChatFeedback(request)
        }.onFailure {
            LogHelper.e(TAG, "submit solve vote feedback fail: $it")
        }
    }

    /** The local image of the running solve (the path [start] was given). */
    val imagePath: String get() = imageUri

    /** startChat: runs the elapsed-seconds ticker of the solve round ([tickElapsedTime]). */
    suspend fun startChat() = tickElapsedTime()

    suspend fun tickElapsedTime() {
        // Seconds are measured from startAt rather than counted per tick, so a late tick still
        // shows the true time: 2.7 s elapsed shows as 2.
        val startAt = SystemClock.elapsedRealtime()
        while (coroutineContext.isActive) {
            val top = _uiState.value.top
            // Any of these states ends the ticker; the value last written stays.
            if (top is AsyncState.ErrorAgainState ||
                top is AsyncState.RetryState ||
                top is AsyncState.ContinueState
            ) {
                return
            }
            _elapsedSeconds.value = ((SystemClock.elapsedRealtime() - startAt) / 1000L).toInt()
            delay(1000L)
        }
    }

    companion object {
        private const val TAG = "SessionManagerMultiSolve"
        /**
         * Sent as "type" with every vote.
         */
        private const val FEEDBACK_TYPE = 4

        /** Uploads [localImagePath] for [session] and solves it (the launch body of [start]). */
        suspend fun uploadAndSolve(session: SessionManagerMultiSolve, localImagePath: String, actionType: String) =
            session.uploadAndSolve(localImagePath, actionType)
    }

}
