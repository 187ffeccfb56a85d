package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.business.aippt.AiPptActivity

/** Opens the AI PPT (v1) screen. */
object AiPptLauncher {
    /**
     * Resumes a saved AI PPT session: AiPptFragment takes the session id from
     * [AiPptActivity.pendingSessionId] and loads it as a history chat.
     */
    fun openSession(context: Context, sessionId: String) {
        AiPptActivity.pendingSessionId = sessionId
        val intent = Intent(context, AiPptActivity::class.java).apply {
            putExtra("extra_legacy_history", true)
            putExtra("sessionId", sessionId)
        }
        ContextCompat.startActivity(context, intent, null)
    }
}
