package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.business.aippt.AiPptActivity

/** The home chat's PPT shortcut: opens the AI PPT screen for a new presentation. */
object PptGeneratorManager {
    fun generatePpt(context: Context) {
        // No pending session: the screen starts a new PPT rather than loading a saved one.
        AiPptActivity.pendingSessionId = null
        ContextCompat.startActivity(context, Intent(context, AiPptActivity::class.java), null)
    }
}
