package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawModelBean
import com.solrodor.kmzs.bean.ClawStopConversationBody
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The background jobs the claw workbench starts when the user stops or sends a message.

/** Stores the stopped replies [localIds] as aborted turns. */
class StopMessagesJob(
    private val viewModel: ClawChatViewModel,
    private val localIds: List<String>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    /** Marks each of [localIds] aborted, in order. */
    suspend fun run() {
        for (localId in localIds) {
            viewModel.markMessageAborted(localId)
        }
    }
}

/** The name RunningMessageCollector gives the job that stores the interrupted replies. */
typealias AbortedMessagesCoroutine = StopMessagesJob

/**
 * Sends [userMessage] again into its existing reply [assistantMessage] (MarkMessageTerminal, once
 * the message's files are ready): its text without the attachment list, its files, and [model].
 */
fun SendMessageLambda(
    viewModel: ClawChatViewModel,
    userMessage: ClawChatMessage,
    assistantMessage: ClawChatMessage,
    clientMessageId: String,
    model: ClawModelBean,
    completion: Continuation<*>?,
): SendMessageJob = SendMessageJob(
    viewModel, userMessage.groupId, userMessage, assistantMessage, clientMessageId,
    AttachmentUtils.splitAttachments(userMessage.text).first, model, userMessage.files, completion,
)

/** Asks the server to stop the running task of [conversationId]; a failure only gets logged. */
class AbortConversationJob(
    private val conversationId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val res = NetworkInterceptorConfig.instance.apiService()
                .stopClawConversation(ClawStopConversationBody(conversationId))
            if (res?.isSus() != true) LogHelper.e("ClawChat", "stop failed: ${res?.code}")
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            LogHelper.e("ClawChat", "stop failed: ${e.message}")
        }
    }
}

/**
 * Sends [text] with [files] for the user message [userMessage] and streams the reply into
 * [assistantMessage] (ClawChatViewModel.processMessage).
 */
class SendMessageJob(
    private val viewModel: ClawChatViewModel,
    private val groupId: String,
    private val userMessage: ClawChatMessage,
    private val assistantMessage: ClawChatMessage,
    private val clientMessageId: String,
    private val text: String,
    private val model: ClawModelBean,
    private val files: List<HomeFileBean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.processMessage(
            groupId, userMessage.localId, assistantMessage.localId, clientMessageId, text, model, files,
        )
    }
}

/** The shown conversation at a glance: its agent, its id and group, and whether the event stream is open. */
data class ConversationSummary(
    val agent: com.solrodor.kmzs.bean.ClawAgentBean? = null,
    val conversationId: String? = null,
    val groupId: String? = null,
    val connected: Boolean = false,
)

/** The body of a sent message: its text, then the list of its attachment urls. */
object MessageContentFormatter {
    fun buildContent(text: String, fileUrls: List<String>): String =
        if (fileUrls.isEmpty()) text else AttachmentUtils.appendAttachmentList(text, ArrayList(fileUrls))
}

/** Analytics parameters of an event: [key] -> [value] and [key2] -> [value2]. */
object AnalyticsParamBuilder {
    fun params(value: String, key: String, key2: String, value2: String): Map<String, String> =
        mapOf(key to value, key2 to value2)
}

/** How following a conversation again after a reconnect went. */
enum class ClawResumeResult { STOP, RECONNECT, CONTINUE, CANCELLED }

/** Conversations of the app itself; weixin and feishu ones come from a third-party channel. */
fun com.solrodor.kmzs.repository.db.entity.ClawConversationEntity.Companion.isNotSpecialApp(channel: String?): Boolean =
    !channel.equals(com.solrodor.kmzs.repository.db.entity.ClawConversationEntity.CHANNEL_WEIXIN, ignoreCase = true) &&
        !channel.equals(com.solrodor.kmzs.repository.db.entity.ClawConversationEntity.CHANNEL_FEISHU, ignoreCase = true)

/** A conversation of the app itself, whose running task the app follows again after a reconnect. */
fun com.solrodor.kmzs.repository.db.entity.ClawConversationEntity.Companion.isResumableChannel(channel: String?): Boolean =
    isNotSpecialApp(channel)

/** The answer to a share-link request of the claw chat. */
abstract class ShareLinkResult {
    /** The link was made. */
    data class Created(val shareUrl: String) : ShareLinkResult()

    /** Nothing to share (no conversation or no message), or the request could not be made. */
    object Unavailable : ShareLinkResult()

    /** The server refused: [code] and [message] say why. */
    data class Rejected(val code: Int?, val message: String) : ShareLinkResult()
}

/** What the composer's model chip shows. */
data class ModelChipState(
    val models: List<ClawModelBean>,
    val selectedModel: ClawModelBean,
    val isLoading: Boolean,
    val isError: Boolean,
)

/** The model chip's state for the workbench page. */
class ModelChipUi(val state: kotlinx.coroutines.flow.StateFlow<ModelChipState>)

/** How a turn is sent again: a retry of a failed reply, or a new answer to the same question. */
abstract class ResendMode

object RetryResendMode : ResendMode()

object RegenerateResendMode : ResendMode()

/** Asks the server for the agent's state again (the header's refresh); the job slot is freed at the end. */
class AgentStatusRefreshTask(
    private val viewModel: ClawChatViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            ClawAgentManager.syncAgent(force = true)
        } finally {
            viewModel.statusRefreshJob = null
        }
    }
}

/** Fetches the remote attachments of a message pulled back for editing into the local cache. */
class DownloadAttachmentsTask(
    private val viewModel: ClawChatViewModel,
    private val files: List<HomeFileBean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = AppGlobals.context
        for (file in files) {
            // A file that cannot be fetched stays remote-only (empty localPath).
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { ClawEditCache.ensureLocal(context, file) }
        }
        viewModel.onFilesChanged()
        viewModel.downloadJob = null
    }
}
