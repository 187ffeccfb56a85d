package unnamed

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.talmevan.kitcommon.log.LogHelper

// Analytics parameter keys of the slides document page.
const val EVENT_PARAM_OUTLINE_ID = "outline_id"
const val EVENT_PARAM_PPT_ID = "ppt_id"
const val EVENT_PARAM_QUERY_TYPE = "query_type"
const val EVENT_PARAM_QUERY = "query"
const val EVENT_PARAM_ERROR_CODE = "error_code"
const val EVENT_PARAM_ERROR_TYPE = "error_type"

/** A user round of the slides chat (the card a retry takes its text and options from). */
typealias UserInput = UserMessage

/** Sends [key]; with [d3Enabled] false it goes to the app's own tracker only (flag 1), else to all (3). */
fun Analytics.trackEvent(key: String, objectParams: Map<String, Any>?, d3Enabled: Boolean) =
    trackEvent(key, objectParams, if (d3Enabled) 3 else 1)

/** True when the document has pages with previews. */
fun SlidesDoc.hasContent(): Boolean = hasContent

fun ArtifactStatus.isFailed(): Boolean = this == ArtifactStatus.FAILED

/** The card's document is still being made (pending or not finished). */
fun DocCard.isGenerating(): Boolean = pending || !doc.status.isFinished

/** The one-off UI effects of the slides chat (toasts, dismiss, open doc ...). */
internal val SlidesDocViewModel.effectFlow: SharedFlow<Any> get() = controller.events

/** Opens the slides chat sheet over the document page of [activity]. */
object ChatSheetDialog {
    /** The slides pages' fragment manager, so the sheet can reach their navigation; else the activity's. */
    private fun hostManager(activity: FragmentActivity): androidx.fragment.app.FragmentManager =
        activity.supportFragmentManager.findFragmentById(com.solrodor.kmzs.R.id.navHostSlides)?.childFragmentManager
            ?: activity.supportFragmentManager

    fun hostOpenChat(activity: FragmentActivity, pptId: String) {
        if (activity.isFinishing || activity.isDestroyed) return
        SlidesChatSheet().apply {
            arguments = Bundle().apply { putString("pptId", pptId) }
        }.show(hostManager(activity), "slides_chat")
    }
}

/** Starts the export of the document on screen. */
object ExportHelper {
    internal fun triggerExport(activity: FragmentActivity, stateFlow: StateFlow<SlidesChatState>, currentSourceId: () -> String) {
        // A running round may still change the document, so the export waits for it.
        if (stateFlow.value.isBusy) {
            ClawPptHelper.showSlidesBusy("export")
            return
        }
        val pptId = currentSourceId()
        if (pptId.isBlank()) return
        SlidesExportSheet().apply {
            arguments = Bundle().apply {
                putString("pptId", pptId)
                putBoolean("fromTalkCard", false)
            }
        }.show(activity.supportFragmentManager, "export")
    }
}

/** The actions of a doc card on the document page. */
enum class CardAction {
    REGENERATE,
    OPEN_CHAT,
    OPEN_CARD,
    REFRESH,
    NEW_ROUND,
    CLICK,
}

/** Starts a new round of the slides chat. */
typealias NewRoundEvent = ResetChatAction

/** Reloads the current session (a blank session id re-opens the one in the state). */
val RefreshOutlineEvent: PageReference get() = Bootstrap("")

/** The generate button of a card still waiting for its document: runs the last round again. */
val GenerateButtonClickedEvent: PageReference get() = RetryEvent("", ChatSheetType.DOC_PAGE, "generate_button")

/** The send options of a doc-page input. */
typealias UserOptions = SlidesSendOptions

/** A doc-page input of card [talkId] with [options]; it has no session or files of its own. */
fun UserInput(talkId: String, options: UserOptions, messageId: String): UserInput = UserMessage(
    id = messageId,
    localId = 0L,
    messageId = messageId,
    sessionId = options.sessionId,
    time = System.currentTimeMillis(),
    content = options.content,
    requestId = "",
    syncSeq = 0L,
    inputParams = mapOf("talkId" to talkId),
    options = options,
    files = emptyList(),
)

/** Generates the document of [input]'s outline with its template. */
fun GenerateEvent(input: UserInput): PageReference = OpenCardEvent(
    outlineId = input.options.outlineId,
    templateId = input.options.templateId,
    templateStyle = input.options.templateStyle,
    origin = ChatSheetType.DOC_PAGE,
    trigger = "card_click",
)

/**
 * The same generate asked while a document renders; the sender turns it away with the busy
 * notice instead of starting a second generation.
 */
fun EnqueueGenerateEvent(input: UserInput): PageReference = OpenCardEvent(
    outlineId = input.options.outlineId,
    templateId = input.options.templateId,
    templateStyle = input.options.templateStyle,
    origin = ChatSheetType.DOC_PAGE,
    trigger = "card_click_rendering",
)

/** Asks on the top page whether to start a new round; [onConfirm] runs on yes. */
fun ClawPptHelper.Companion.confirmNewRound(entrance: String, onConfirm: () -> Unit) {
    val activity = com.callaren.phonelogin.PhoneLoginHelper.getTopActivity() ?: return
    if (activity.isFinishing || activity.isDestroyed) return
    androidx.appcompat.app.AlertDialog.Builder(activity)
        .setMessage(com.solrodor.kmzs.R.string.slides_new_round_confirm)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            LogHelper.i("ClawPptHelper", "new round confirmed from $entrance")
            onConfirm()
        }
        .show()
}

/** A round of the document page failed; [code] and [type] are the server's error. */
data class SessionError(val code: String?, val type: String?)

/** The document shown belongs to session [sessionId], not the one on screen. */
data class SessionCrossed(val sessionId: String)

/** A finished document of [sessionId] is to be shown as the web page [pageUrl]. */
data class ViewPageNavigate(val sessionId: String, val pageUrl: String, val from: String)

/** The document page went into edit mode. */
object EnterEditMode

/** A document render started or ended. */
data class RenderingStateChanged(val rendering: Boolean)

/** Moves the document page to another session or to a finished document's page. */
object DocNavigationHelper {
    fun navigateToSession(activity: FragmentActivity, currentSessionId: String, targetSessionId: String) {
        if (targetSessionId.isBlank() || targetSessionId == currentSessionId) return
        activity.startActivity(
            android.content.Intent(activity, com.solrodor.kmzs.business.slides.ui.host.SlidesHostActivity::class.java)
                .putExtra("target", "doc")
                .putExtra("sessionId", targetSessionId)
                .putExtra("entrySource", "session_crossed")
        )
        activity.finish()
    }

    fun navigateToDocPage(activity: FragmentActivity, sessionId: String, pageUrl: String, from: String) {
        if (pageUrl.isBlank()) return
        LogHelper.i("DocNavigationHelper", "open doc page session=$sessionId from=$from")
        com.solrodor.kmzs.business.web.WebClientActivity.start(activity, pageUrl, null)
    }
}

/** The full title of the document on screen (the title bar may cut it short). */
internal val SlidesChatState.titleHint: String
    get() = messages.filterIsInstance<DocCard>()
        .firstOrNull { it.doc.pptId == currentPptId || it.cardId == currentPptId }
        ?.doc?.title.orEmpty()

/** Shows [hint], the document's full title, in a small dialog. */
class GuideDialog(private val hint: String) {
    fun show(fragmentManager: androidx.fragment.app.FragmentManager) {
        if (hint.isBlank() || fragmentManager.isStateSaved) return
        HintDialogFragment().apply {
            arguments = Bundle().apply { putString("hint", hint) }
        }.show(fragmentManager, "slides_title_hint")
    }

    class HintDialogFragment : androidx.fragment.app.DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog =
            androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setMessage(arguments?.getString("hint").orEmpty())
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }
}

/**
 * Shares the document on screen of [host]: gets its share link and copies it; [onSuccess] runs
 * once the link is copied. [entrance] names the page it was asked from.
 */
class SlidesDocShare(private val host: SlidesDocFragment) {
    var onSuccess: (() -> Unit)? = null
    var entrance: String = ""

    fun show(activity: FragmentActivity) {
        val state = host.docViewModel.controller.state.value
        val pptId = host.currentSourceId()
        if (pptId.isBlank()) return
        host.fragment.viewLifecycleOwner.lifecycleScope.launch {
            val shareUrl = runCatching { AppModules.clawPptHelper.shareSlides(state.sessionId, pptId).shareUrl }
                .onFailure { LogHelper.w("SlidesDocShare", "share failed pptId=$pptId from=$entrance err=$it") }
                .getOrNull().orEmpty()
            if (!host.fragment.isAdded) return@launch
            if (shareUrl.isNotBlank() && ClipboardHelper2.copy(activity, shareUrl)) {
                ToastUtils2.showResource(com.solrodor.kmzs.R.string.toast_link_copied)
                onSuccess?.invoke()
            } else {
                ToastUtils2.showResource(com.solrodor.kmzs.R.string.slides_share_failed)
            }
        }
    }
}
