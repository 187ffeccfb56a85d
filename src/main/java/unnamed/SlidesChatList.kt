package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

// The slides chat page's list actions (SlidesChatFragment -> ToBottomButtonController).

/** An answer (one request's round) of the slides chat, as the page's list actions see it. */
class AnswerItem(val requestId: String, val sourceItems: List<SlidesSourceItem>, private val original: OriginalInput) {
    /** The answer as it was given: its request, text and doc link (null: none yet). */
    fun asOriginalInput(): OriginalInput = original
}

data class OriginalInput(val requestId: String?, val answerText: String?, val docUrl: String?)

/**
 * What the chat page does with an answer: retry it, refer to it in the next request, start a new
 * conversation, copy its text, share it, export its doc.
 */
class ItemCallbacks(
    val retry: (AnswerItem) -> Unit,
    val refs: (AnswerItem) -> Unit,
    val newConversation: () -> Unit,
    val copy: (AnswerItem) -> Unit,
    val share: (AnswerItem) -> Unit,
    val export: (AnswerItem) -> Unit,
)

/**
 * The answer of [requestId] in the foreground conversation: its reply text and doc, and as
 * sources the question and the answer of that request (what the next request may refer to).
 */
internal fun ActionDispatcher2.answerItem(requestId: String): AnswerItem {
    val cards = state.value.messages.filter { it.requestId == requestId }
    val reply = cards.filterIsInstance<Reply>().lastOrNull()
    val sources = listOf(
        SlidesSourceItem(requestId = requestId, kind = "user_input"),
        SlidesSourceItem(requestId = requestId, kind = "assistant_answer"),
    )
    return AnswerItem(requestId, sources, OriginalInput(requestId, reply?.text, null))
}

/**
 * The list's card actions for the chat page: retry and export go to [callbacks] with the card's
 * answer; a doc opens in the store, an outline card's generate asks for its PPT, and think
 * panels toggle in the store.
 */
internal fun ItemCallbacks.toSlidesChatCallbacks(store: ActionDispatcher2): SlidesChatCallbacks = SlidesChatCallbacks(
    onEditOutline = { card: OutlineCard -> store.dispatch(OpenCardEvent(card.outline.outlineId, origin = ChatSheetType.CHAT_PAGE, trigger = "card_edit")) },
    onGenerate = { card: OutlineCard -> store.dispatch(OpenCardEvent(card.outline.outlineId, origin = ChatSheetType.CHAT_PAGE, trigger = "card_generate")) },
    onViewDoc = { doc: DocCard -> store.dispatch(OpenDoc(doc.doc.pptId, "chat_page")) },
    onDownloadDoc = { doc: DocCard -> export(store.answerItem(doc.requestId)) },
    onRetry = { messageId: Any? ->
        val id = messageId?.toString().orEmpty()
        val card = store.state.value.messages.firstOrNull { it.messageId == id || it.id == id }
        retry(store.answerItem(card?.requestId ?: id))
    },
    onToggleThink = { roundKey: String, expanded: Boolean, phase: ThinkPhase -> store.dispatch(ToggleThink(roundKey, expanded, phase)) },
)

/** Retrying an answer sends its round again (the store's retry of the latest round). */
@Suppress("UNUSED_PARAMETER")
fun RetryAnswerAction(requestId: String): PageReference = RetryEvent(pptId = "", origin = ChatSheetType.CHAT_PAGE, trigger = "retry_answer")

/** Asks for the doc of the answer [requestId] as a file. */
data class ExportDocAction(val requestId: String) : PageReference()

/** Copies an answer's text to the clipboard. */
fun SlidesChatFragment.copyAssistantAnswer(text: String) {
    if (text.isBlank()) return
    val clipboard = hostFragment().requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("answer", text))
    ToastUtils2.showResource(com.solrodor.kmzs.R.string.slides_copy)
}

/** Shares the answer of [requestId] as text. */
fun SlidesChatFragment.shareAssistantDoc(requestId: String) {
    val text = getViewModel().controller.answerItem(requestId).asOriginalInput().answerText.orEmpty()
    if (text.isNotBlank()) shareText(text, "")
}
