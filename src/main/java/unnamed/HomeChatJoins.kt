package unnamed

import androidx.lifecycle.LifecycleOwner
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.WordGenPicModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlin.coroutines.Continuation

/** The agent page's session manager, under the name the send tasks call it by. */
typealias AgentStateHolder = SessionManagerAgent

/** Shows a waiting spinner for [waitMillis] ms (none when 0 or less), then runs [action]. */
fun DelayedHost.checkPointsThen(waitMillis: Long, action: () -> Unit) = DelayedHost.runAfterWait(this, waitMillis, action)

/** [DelayedHost.runAfterWait] under the name the page's actions call it by. */
fun DelayedHost.Companion.checkPointsThen(host: DelayedHost, waitMillis: Long, action: () -> Any?) =
    DelayedHost.runAfterWait(host, waitMillis) { action() }

/** The owner whose scope runs the page's send jobs: the hosting fragment's view. */
fun DelayedHost.getLifecycleOwner(): LifecycleOwner = hostFragment().viewLifecycleOwner

/**
 * [Analytics.trackEventSimple] for callers that still pass the default-argument mask; the mask
 * changes nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun Analytics.trackEventSimple(key: String, params: Map<String, Any>?, mask: Int) = trackEventSimple(key, params)

/**
 * Sends the AI image request of a home prompt: [imageParamsCollector] as the job the page
 * launches.
 */
class ImageParamsCollector(
    private val content: GenImageChatContent,
    private val num: Int,
    private val host: DelayedHost,
    private val models: List<*>,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = imageParamsCollector(content, num, host, models)
}

/**
 * The body of the AI image request flow: submits the batch through the page's presenter, which
 * shows the batch and its later states on the page itself, so nothing is emitted here.
 */
class GenImageRequestFlow(
    private val params: MutableMap<String, Any>,
    private val models: List<*>,
    private val presenter: WordGenPicPresenter,
    private val isSingle: Boolean,
    private val referPics: MutableList<HomeFileBean>,
    private val completion: Continuation<*>?,
) : suspend (FlowCollector<BatchState>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BatchState>) {
        presenter.submit(params, models.filterIsInstance<WordGenPicModel>(), referPics, isSingle)
    }
}

/** The database holder, under the name the file saving calls it by. */
typealias AppDatabaseHolder = DatabaseProvider

/** The agent message DAO's list insert task (kind 1: ask files), under the name the file saving calls it by. */
typealias AskFileDaoCallable = InsertListTask

/** A message of the agent conversation (table agent_chat), under the name the send task reads. */
typealias ChatEntity2 = ChatContent

/** Stores the conversation (new or updated) before its first message refers to it. */
suspend fun ScopeFactory.each(task: SaveAgentDetailLambda) = task()

/** Stores the ask and returns it. */
suspend fun ScopeFactory.each(job: InsertPromptJob): ChatContent = job.run()

/** Stores [message] inside the running transaction and returns its row id. */
class InsertMessageTransaction(
    private val dao: AskFileDao,
    private val message: ChatContent,
    private val kind: Int,
) : suspend () -> Long {
    override suspend fun invoke(): Long = dao.insert(message)
}

/** Saves the ask's files against [message] (see [saveFiles]). */
class SaveFilesLambda(
    private val files: List<HomeFileBean>?,
    private val message: ChatContent,
    private val completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = saveFiles(files, message)
}

/**
 * Creates and stores the (still empty) answer of [ask]: it belongs to the conversation, points at
 * the ask, and carries the request uuid in messageId, by which the answer stream finds it.
 */
class ReplyChatJob(
    private val params: Map<String, Any>,
    private val ask: ChatContent,
    private val manager: SessionManagerAgent,
) : suspend (CoroutineScope) -> ChatContent {
    override suspend fun invoke(scope: CoroutineScope): ChatContent {
        val uuid = params["uuid"] as? String ?: ask.askUuid
        val reply = ChatContent().apply {
            ownerId = manager.session.id
            gravity = ChatGravity.LEFT.type
            parentId = ask.id
            askUuid = uuid
            messageId = uuid
            agentDetail = manager.viewModel.agentDetail
        }
        reply.id = DatabaseProvider.askFileDao().insert(reply)
        return reply
    }
}

/** [RethrowLambda] as the send task builds it (the kind and continuation change nothing). */
@Suppress("UNUSED_PARAMETER")
fun RethrowLambda(kind: Int, completion: Continuation<*>?) = RethrowLambda()

/**
 * Starts the chat answer stream for [params] (the same stream endpoint as the home chat; the
 * agent is named in params' sessionConfig) and hands each event to [handler] until it ends; a
 * failure of the stream goes to [onError].
 */
object SseRequester {
    suspend fun request(
        params: Map<String, Any?>,
        onError: suspend (Throwable) -> Unit,
        handler: FlowCollector<StreamEvent>,
    ) {
        @Suppress("UNCHECKED_CAST")
        val sent = params.filterValues { it != null } as Map<String, Any>
        try {
            ChatStreamClient.chatStream(sent).collect(handler)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
        }
    }
}

/** Hands each event of the agent answer stream to [dispatchStreamEvent]. */
class StreamEventHandler(
    private val manager: SessionManagerAgent,
    private val params: Map<String, Any?>,
    private val scope: CoroutineScope,
    private val completion: Continuation<*>?,
) : FlowCollector<StreamEvent> {
    override suspend fun emit(value: StreamEvent) = dispatchStreamEvent(value, manager, params, scope)
}

/** A file of the input area changed (upload state); its row is redrawn. */
typealias NotifyInputAreaFileAction = NotifyInputAreaFileAdapterAction

/** The chat list is to show (leaving the new-session page). */
class ShowChatEvent : AbstractChatAction()

/** The file list of the file recognition panel. */
val ShortcutRecognizeBinding.recyclerView: androidx.recyclerview.widget.RecyclerView get() = fileList

/** Whether a reply is still streaming (the page keeps the screen on until none is). */
fun ChatSessionData.isSessionReady(): Boolean = isGenerating()

/** Shows the sync loading view after a short wait (see [ShowSyncLoadingLambda]). */
suspend fun CoroutineScope.showSyncLoading(fragment: HomeFragment2, keepBottomArea: Boolean) =
    ShowSyncLoadingLambda(fragment, keepBottomArea)(this)

/** Shows the synced conversation once the loading view has shown long enough. */
suspend fun updateHomeSyncState(fragment: HomeFragment2, state: SessionSyncAction) = fragment.runSyncStateUpdater(state)

/**
 * Collects the home chat's events ([ChatHomeViewModel.eventFlow]) into [HomeChatEventCollector]
 * while the page lives; the flow's empty start value is skipped.
 */
class ChatEventCollectTask(
    private val host: HomeFragment2,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.homeChatViewModel.eventFlow.filterNotNull().collect(HomeChatEventCollector(host))
    }
}

/**
 * Runs after each change of the input area's shortcut mode: once the lists are laid out again
 * (next frame), the shortcuts now in view are recorded as shown.
 */
class ShortcutAreaTask(
    private val host: HomeFragment2,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        kotlinx.coroutines.android.awaitFrame()
        val binding = host.viewBinding
        if (binding.shortcuts.visibility == android.view.View.VISIBLE) {
            host.shortcutLayoutHelper?.checkVisibleItems(binding.shortcuts)
        }
        if (binding.shortcutsMore.visibility == android.view.View.VISIBLE) {
            host.shortcutMoreLayoutHelper?.checkVisibleItems(binding.shortcutsMore)
        }
    }
}

/** Stores a new ask of the agent conversation and returns it (see [InsertPromptJob]). */
class CreateAskChatCoroutine(
    private val manager: SessionManagerAgent,
    private val params: MutableMap<String, Any>,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> ChatContent {
    override suspend fun invoke(scope: CoroutineScope): ChatContent = InsertPromptJob(manager, params).run()
}

/** Creates and stores the answer of [ask] (see [ReplyChatJob]). */
class CreateReplyChatCoroutine(
    private val params: Map<String, Any>,
    private val ask: ChatContent,
    private val manager: SessionManagerAgent,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> ChatContent {
    override suspend fun invoke(scope: CoroutineScope): ChatContent = ReplyChatJob(params, ask, manager)(scope)
}

/**
 * When the answer stream opened; the reply's thinking time counts from then
 * ([ChatContent.startTime]).
 */
var ChatContent.completedAtMillis: Long
    get() = startTime
    set(value) {
        startTime = value
    }

/** The texts of the chat error codes, under the name the agent answer stream reads them by. */
object ClawSessionErrorPolicy {
    fun getErrorMessageFromCode(codeText: String?, scene: BizType): String =
        SlidesExportManager.getErrorMessageFromCode(codeText, scene)
}
