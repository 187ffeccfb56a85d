package unnamed

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.solrodor.kmzs.bean.ClawAttachKind
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.bean.isMediaFile
import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

// The claw chat's callers name these helpers by their other names.

/** Finds thinking entries and tool steps in a message timeline (nested tools included). */
internal typealias TimelineLookup = WebUrlExtractor

/** The tool name tables of the claw timeline. */
typealias ToolNames = ToolLabels

/** Tools whose details are the links they visited. */
val ToolLabels.urlToolKeys: Set<String> get() = webToolNames

fun ToolLabels.toolKey(key: String?, toolName: String, action: String): String = resolveToolKey(key, toolName, action)

fun ToolLabels.displayTitle(key: String?, toolName: String, action: String): String = webUrlTitle(key, toolName, action)

/** Collects the distinct links of each tool it is handed. */
typealias UrlCollector = ToolUrlCollector

/** Splits a tool step into the detail blocks (command, output, diff ...). */
typealias ToolContent = ToolResultFormatter

fun ToolResultFormatter.blocks(tool: ClawTimelineItem.Tool): ArrayList<ContentBlock> = buildBlocks(tool)

/** Turns detail blocks into the styled text of the details dialog. */
object DetailTextBuilder {
    fun build(context: Context, blocks: List<ContentBlock>): CharSequence = buildColoredDiff(context, blocks)
}

/** Parses JSON text into a tree; throws on malformed text. */
internal fun String.parseElement(): JsonElement = JsonParser.parseString(this)

/** Hands an event to the flow's collectors without suspending; dropped when the buffer is full. */
fun <T> MutableSharedFlow<T>.post(value: T) {
    tryEmit(value)
}

/** The message menu of the workbench, in the size that popupSizeMode picks. */
fun ClawWorkbenchFragment.Companion.showMessageMenu(page: ClawWorkbenchFragment, anchor: android.view.View) {
    page.showFloatingMenu(anchor)
}

/** Uploads the claw chat's attachments: copy to app storage, then presign, upload and bind. */
object File2ClawUtils {
    suspend fun uploadFile(context: Context, file: HomeFileBean, index: Int, viewModel: ClawChatViewModel) {
        ClawUploadHelper.copyUriToLocal(index, context, file)
        ClawUploadHelper.uploadAttachment(file)
        // The composer redraws the file with its new status (1 uploaded, 2 failed).
        withContext(Dispatchers.Main) { viewModel.onFilesChanged() }
    }
}

/**
 * Uploads a failed file of a sent user message again, then redraws that message with the file's
 * new status.
 */
class ResendFileCoroutine(
    private val file: HomeFileBean,
    private val viewModel: ClawChatViewModel,
    private val localId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ClawUploadHelper.uploadAttachment(file)
        withContext(Dispatchers.Main) { viewModel.refreshMessage(localId) }
    }
}

/**
 * A copy with [timeline] and the given turn state: a message that is neither stopped nor failed
 * shows no interrupted or failed notice, and one that is not failed no error text.
 */
fun ClawChatMessage.copy(
    timeline: List<ClawTimelineItem>,
    running: Boolean,
    stopped: Boolean,
    failed: Boolean,
): ClawChatMessage = copy(
    timeline = timeline,
    running = running,
    notice = when {
        failed -> ClawChatMessage.Notice.FAILED
        stopped -> ClawChatMessage.Notice.INTERRUPTED
        else -> ClawChatMessage.Notice.NONE
    },
    errorText = if (failed) errorText else null,
)

/** Images and videos: the attachments shown in the media row. */
val ClawAttachKind.isMedia: Boolean get() = isMedia()

val HomeFileBean.isMediaFile: Boolean get() = isMediaFile()

// The claw share sheet hides the picture share and the web/net switch of the share sheet.
val CheckBoxHolder.badge: android.view.View get() = sharePic
val CheckBoxHolder.status: android.view.View get() = cbWebOrNet

/** Closes the share sheet. */
fun ShareDialog.dismiss() {
    fragment.dismissAllowingStateLoss()
}
