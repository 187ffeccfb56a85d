package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment
import com.solrodor.kmzs.widget.CommInputView

// What the slides chat page (SlidesChatFragment) reads from its store and its input.

/**
 * One-off events of the slides chat page (the cases its event collector handles): a message to
 * show, a billing failure to route to payment, an answer to share as text, a doc to preview, an
 * invalid history (the chat resets), and loading-hint / export-link updates the page ignores.
 * The v2 store posts its own effects (ToastEvent, OpenDocEffect...) on the same flow.
 */
sealed class SlidesChatEvent {
    data class ShowMessage(val text: String) : SlidesChatEvent()
    data class BillingFailed(val content: String) : SlidesChatEvent()
    data class ShareAssistantDoc(val text: String, val subject: String?) : SlidesChatEvent()
    data class PreviewDoc(val url: String, val title: String) : SlidesChatEvent()
    object HistoryInvalid : SlidesChatEvent()
    data class UpdateLoadingHint(val text: String) : SlidesChatEvent()
    data class ExportDocLink(val url: String) : SlidesChatEvent()
}

/**
 * After a deletion in the history sheet: the sheet has reloaded its own list, and the chat page
 * keeps no session list, so the store has nothing to reload for it.
 */
object ReloadSessionsAction : PageReference()

/** Shows this text as a toast. */
fun String.showToast() = ToastUtils2.showMessage(this)

/** The AI PPT pay route: a billing failure ([content]: the server's message) opens the subscription offer. */
class AiPptRouter(private val fragment: Fragment) {
    fun routeToPayOnBillError(content: String) {
        if (content.isNotBlank()) ToastUtils2.showMessage(content)
        val context = fragment.context ?: return
        PremiumGuard.tryShowSubscribe(context, "ai_ppt_v2")
    }
}

/** The page's route of type [T] (the slides chat has one: [AiPptRouter]). */
@Suppress("UNUSED_PARAMETER", "unused")
fun <T> SlidesChatFragment.fetchOldArch(): AiPptRouter = AiPptRouter(hostFragment())

/** Shares [text] (with [subject]) through the system share sheet. */
fun SlidesChatFragment.shareText(text: String, subject: String) {
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, text)
    }
    runCatching { hostFragment().startActivity(Intent.createChooser(send, subject.ifBlank { null })) }
}

/**
 * A pre-submit gate: [gate] is asked with true when the input holds nothing to send (the send
 * button's own check failed) and may still let a pending hand-off text go; a filled input sends as
 * always.
 */
fun CommInputView.setOnBeforeSubmit(gate: (Boolean) -> Boolean) {
    val base = submitAssert
    submitAssert = object : SubmitAssert {
        override fun isValid(inputText: String, files: List<*>): Boolean = base.isValid(inputText, files) || gate(true)

        override fun handleInvalid(view: CommInputView) = base.handleInvalid(view)
    }
}

/**
 * The page acknowledges the answer of [requestId] it now shows. The v2 store keeps the delivery
 * state itself (it saves the round's status when the stream ends), so it takes no further step.
 */
data class AnswerDeliveredAckAction(val requestId: String) : PageReference()
