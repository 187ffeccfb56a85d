/*
 * Opens slide chat screens, either from a stored session entry or from a content handoff. The two
 * direct openers build an intent to SlidesHostActivity with target "chat" and start it from the
 * given context. Only openChatByEntry can route a session elsewhere, depending on the type parsed
 * by PptTypeUtils.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.business.slides.ui.host.SlidesHostActivity

object SlidesChatLauncher {

    fun openChatByEntry(
        context: Context,
        sessionId: String,
        type: String?
    ) {
        val pptType = PptTypeUtils.parseType(type)
        // Ordinals 0 and 1 open the chat host; ordinal 2 hands the session to the AI PPT flow.
        when (pptType.ordinal) {
            0 -> openHistoryChat(context, sessionId)
            1 -> openHistoryChat(context, sessionId)
            // Ordinals above 2 match no branch, so nothing is opened.
            2 -> AiPptLauncher.openSession(context, sessionId)
        }
    }

    fun openHistoryChat(context: Context, sessionId: String) {
        val intent = Intent(context, SlidesHostActivity::class.java).apply {
            putExtra("target", "chat")
            putExtra("sessionId", sessionId)
            putExtra("entrySource", "history")
        }
        ContextCompat.startActivity(context, intent, null)
    }

    fun startChatWithHandoff(
        context: Context,
        sourceSessionId: String = "",
        handoffContent: String = "",
        sourceRequestId: String = "",
        sourceItems: List<SlidesSourceItem> = emptyList(),
        entrySource: String = "other"
    ) {
        val intent = Intent(context, SlidesHostActivity::class.java).apply {
            putExtra("target", "chat")
            putExtra("sourceSessionId", sourceSessionId)
            putExtra("handoffContent", handoffContent)
            putExtra("sourceRequestId", sourceRequestId)
            // sourceSeq is always sent as 0, and the other string extras are sent even when left
            // at their empty defaults.
            putExtra("sourceSeq", 0)
            putExtra("entrySource", entrySource)
            // The items list is added as JSON only when it is non-empty, so for an empty list the
            // host sees no sourceItems extra.
            if (sourceItems.isNotEmpty()) {
                putExtra("sourceItems", PayHelper.toJson(sourceItems))
            }
        }
        ContextCompat.startActivity(context, intent, null)
    }
}
