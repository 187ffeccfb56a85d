/*
 * Handles two action-bar buttons chosen by the switching value. 0 logs an open-chat click and
 * opens chat; any other value logs a retry click and retries.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.slides.ui.doc.SlidesAiActionBar

class SlidesAiActionBarClickListener(
    private val actionBar: SlidesAiActionBar,
    private val switching: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.switching) {
            0 -> {
                val stage = actionBar.lastStage
                // Analytics is skipped when no stage is known, but the callback still runs. A null
                // callback does nothing.
                if (stage != null) {
                    Analytics.trackEventWithDefaults("pptpro_aijump_click", mapOf("stage" to stage))
                }
                actionBar.onOpenChat?.invoke()
            }
            else -> {
                val stage = actionBar.lastStage
                if (stage != null) {
                    Analytics.trackEventWithDefaults("pptpro_airetry_click", mapOf("stage" to stage))
                }
                actionBar.onRetry?.invoke()
            }
        }
    }
}
