package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.business.debug.ClawSsePreviewActivity
import com.solrodor.kmzs.business.debug.ObsGlideDebugActivity

/** The claw entry's pending flag (ClawAgentManager.pending), cleared when the entry opens a claw screen. */
object ClawEntryState {
    var pending: Boolean
        get() = ClawAgentManager.pendingState.value
        set(value) {
            ClawAgentManager.pendingState.value = value
        }
}

/** Whether the claw feature may be opened (its gray switch). */
object ClawAccessGate {
    fun isAvailable(): Boolean = SettingsInitializer.isClawEnabled()
}

/** The intro is finished once the user has an agent; until then the claw entry opens the intro. */
object ClawIntroState {
    fun isIntroFinished(): Boolean = ClawAgentManager.snapshot.value is ClawAgentSnapshot.Exists
    /** The intro has done its part (the user has an agent); leaving the workbench then opens no intro. */
    val opened: Boolean get() = isIntroFinished()
}

fun ClawSsePreviewActivity.Companion.start(context: Context) {
    context.startActivity(newInstance(context))
}

fun ObsGlideDebugActivity.Companion.start(context: Context) {
    context.startActivity(newInstance(context))
}

/** The web search results sheet: the reference list sheet (title and links). */
typealias ClawWebSearchBottomSheet = ReferenceBottomSheetDialog

/** Debug log of this text under [tag]. */
infix fun String.shl(tag: String) {
    com.talmevan.kitcommon.log.LogHelper.d(tag, this)
}

/** Debug: the newest claw conversation page (GET /claw/conversations, one entry), or null when the call fails. */
suspend fun NetworkInterceptorConfig.fetchLastConversation(): com.solrodor.kmzs.bean.ClawConversationListResult? =
    try {
        apiService().listClawConversations(null, null, 1)?.result
    } catch (e: java.util.concurrent.CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

/** Debug: the first message page of [conversationId] (GET /claw/chat/messages), or null when the call fails. */
suspend fun NetworkInterceptorConfig.fetchConversationMessages(conversationId: String): com.solrodor.kmzs.bean.ClawChatMessageListResult? =
    try {
        apiService().listClawChatMessages(conversationId, null, null, null)?.result
    } catch (e: java.util.concurrent.CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

/** Opens [url] in the in-app browser under [title]. */
fun Context.openInBrowser(url: String, title: String?) =
    com.solrodor.kmzs.business.web.WebClientActivity.start(this, url, title)
