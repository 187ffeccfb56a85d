package unnamed

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.launch

// The claw share sheet's list (ClawShareAdapter) and its rows: the callbacks they hand the shared
// timeline, media and file-card views.

/**
 * The share sheet's rows are read-only copies: opening, copying or deleting a file or a timeline
 * entry does nothing there, a tap selects the row instead.
 */
object ShareCallbacks {
    val openOtherFile: (HomeFileBean) -> Unit = {}
    val clickFile: (HomeFileBean) -> Unit = {}
    val previewMedia: (HomeFileBean) -> Unit = {}
    val deleteFileCard: (HomeFileBean) -> Unit = {}
    val copyTimeline: (String) -> Unit = {}
    val deleteTimeline: (String) -> Unit = {}
}

/** The tap action of a share row's file or media list (kind 15: user row, 14: reply row). */
typealias TapCallback = CaseLambda

/** A row of the claw share list: the message and its selection and fold state. */
typealias ItemRow = ChatMessageItem

/**
 * Folds or unfolds one entry of a reply row's timeline (kind 0 a tool step, else a thinking
 * entry): MessageTimelineUpdater(holder, position, kind).
 */
typealias TimelineCallback = MessageTimelineUpdater

/**
 * Folds or unfolds the process block of the reply row at [position] (kind 2), only in an expanded
 * list; the block counts as finished then. (The same job as ActionRunnable3's kind 2, whose other
 * kinds are not built yet.)
 */
class HolderPositionCallback(
    private val position: Int,
    @Suppress("unused") private val kind: Int,
    private val holder: ShareRowViewHolder,
) : () -> Unit {
    override fun invoke() {
        if (!holder.adapter.expanded) return
        val row = holder.adapter.rows.getOrNull(position) ?: return
        val updated = row.message.timeline.map {
            if (it is ClawTimelineItem.ProcessHeader) it.copy(expanded = !it.expanded, finished = true) else it
        }
        row.message = row.message.copy(timeline = updated)
        holder.adapter.notifyItemChanged(position)
    }
}

/** Opens the media viewer from a share row's media grid (kind 1): ChatClickHandler(1, adapter, holder). */
typealias MediaOpenListener = ChatClickHandler

/** Retry of a reply row's file card (kind 10): the sheet shows sent messages, nothing is resent. */
class AddBoxClickListener(
    @Suppress("unused") private val kind: Int,
    @Suppress("unused") private val target: Any?,
) : (HomeFileBean) -> Unit {
    override fun invoke(file: HomeFileBean) = Unit
}

/** File cards of a share row: no share or download buttons and no retry. */
object AppPrefs {
    fun bindFileCards(
        container: LinearLayoutCompat,
        files: List<HomeFileBean>,
        onDelete: (HomeFileBean) -> Unit,
        onOpenOtherFile: (HomeFileBean) -> Unit,
        onRetry: (HomeFileBean) -> Unit,
        @Suppress("UNUSED_PARAMETER") keepOri: Boolean,
    ) {
        ClawPptHelper.bindFileCards(container, files, onRetry, null, onDelete, onDelete, onOpenOtherFile, false, 0)
    }
}

/** Empties a timeline container (stops its loading animations first). */
fun LinearLayoutCompat.clearContainer() = ClawTimelineViews.clearContainer(this)

/**
 * Draws [items] into this container; the arguments are the renderer's, in its order: streaming,
 * tool toggle, thinking toggle, process toggle, web-url opener, thinking-text opener, text long
 * press, nested.
 */
fun LinearLayoutCompat.renderTimelineItems(
    items: List<ClawTimelineItem>,
    expanded: Boolean,
    onTextTailChanged: (String) -> Unit,
    onCodeChanged: (String) -> Unit,
    onContentChanged: () -> Unit,
    onCopy: (String) -> Unit,
    onDelete: (String) -> Unit,
    onTextLongPress: ((View, ClawTimelineItem, ClawTimelineItem.Text) -> Unit)?,
    nested: Boolean,
) = ClawTimelineViews.render(
    this, items, expanded, onTextTailChanged, onCodeChanged, onContentChanged, onCopy, onDelete, onTextLongPress, nested,
)

/** The files of a user row in the share sheet, drawn like the media row. */
fun ChatAdapter2(
    files: List<HomeFileBean>,
    onClick: (HomeFileBean) -> Unit,
    selectionMap: Map<String, String>?,
    keepOri: Boolean,
): GenMediaAdapter = shareMediaAdapter(
    onPreview = onClick,
    onOpenOtherFile = { file, _, _ -> onClick(file) },
    selectedFileIds = selectionMap,
    showFold = keepOri,
).also { it.updateItems(files) }

/**
 * The link step of the claw share sheet: the intent carries the share request (the conversation
 * and the picked messages) for [AppNavigator].
 */
object ShareSelectFragment {
    const val EXTRA_SHARE_REQUEST = "share_request"

    fun createIntent(request: com.solrodor.kmzs.bean.ShareRequestBean): android.content.Intent =
        android.content.Intent().putExtra(EXTRA_SHARE_REQUEST, com.google.gson.Gson().toJson(request))
}

object AppNavigator {
    private val scope = kotlinx.coroutines.MainScope()

    /**
     * Runs a share request made by [ShareSelectFragment] from the page [from]: the server makes a
     * link of the picked messages, which is copied to the clipboard; a refusal shows its reason.
     */
    fun open(@Suppress("UNUSED_PARAMETER") from: Class<*>, intent: android.content.Intent) {
        val json = intent.getStringExtra(ShareSelectFragment.EXTRA_SHARE_REQUEST) ?: return
        val request = com.google.gson.Gson().fromJson(json, com.solrodor.kmzs.bean.ShareRequestBean::class.java)
        val conversationId = request.sessionId.orEmpty()
        val messageIds = request.messages.mapNotNull { it.messageId?.takeIf { id -> id.isNotBlank() } }
        if (conversationId.isBlank() || messageIds.isEmpty()) {
            ToastUtils2.showResource(com.solrodor.kmzs.R.string.str_claw_share_none)
            return
        }
        scope.launch {
            val response = try {
                NetworkInterceptorConfig.instance.apiService().shareClawConversation(
                    com.solrodor.kmzs.bean.ClawShareConversationBody(conversationId, messageIds),
                )
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            val url = response?.takeIf { it.isSus() }?.result?.shareUrl?.takeIf { it.isNotBlank() }
            if (url != null) {
                ClipboardHelper.copyToClipboard(AppGlobals.context, url)
                return@launch
            }
            // Known codes have their own texts; otherwise the server's text, then a generic one.
            val resId = when (response?.message?.code) {
                9615 -> com.solrodor.kmzs.R.string.str_claw_share_link_error_9615
                9638 -> com.solrodor.kmzs.R.string.str_claw_share_none
                9640 -> com.solrodor.kmzs.R.string.str_claw_share_link_error_9640
                9641 -> com.solrodor.kmzs.R.string.str_claw_share_link_error_9641
                9642 -> com.solrodor.kmzs.R.string.str_claw_share_link_error_9642
                else -> null
            }
            val serverText = response?.message?.messageInfo
            when {
                resId != null -> ToastUtils2.showResource(resId)
                !serverText.isNullOrBlank() -> ToastUtils2.showMessage(serverText)
                else -> ToastUtils2.showResource(com.solrodor.kmzs.R.string.str_claw_share_link_failed)
            }
        }
    }
}

/**
 * The share sheet's media row: [selectedFileIds] maps a file's url to its downloaded local copy,
 * drawn from that file instead of loading the url again; retry shows when [showFold] is on.
 */
fun shareMediaAdapter(
    onPreview: (HomeFileBean) -> Unit,
    onOpenOtherFile: (HomeFileBean, View, RecyclerView.ViewHolder?) -> Unit,
    selectedFileIds: Map<String, String>?,
    showFold: Boolean,
): GenMediaAdapter = GenMediaAdapter(
    onPreview,
    onOpenOtherFile,
    selectedFileIds?.mapNotNull { (url, path) ->
        android.graphics.BitmapFactory.decodeFile(path)?.let { url.trim() to it }
    }?.toMap(),
    showFold,
)
