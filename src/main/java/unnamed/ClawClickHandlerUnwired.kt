package unnamed

import android.app.Activity
import android.widget.LinearLayout
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.claw.ClawMediaDetailActivity
import java.time.LocalTime

/** ClawClickHandler's kinds 1, 2, 3 and the rest: no file constructs them, and they need members no file holds. */
object ClawClickHandlerUnwired {
    fun invoke(kind: Int, target: Any?, source: Any?, p1: Any?): Any = when (kind) {
        1 -> {
            val picked = p1 as LocalTime
            (target as Function1<LocalTime, Any?>).invoke(picked)
            (source as TimePickerPopup).close()
            Unit
        }
        2 -> {
            val bean = p1 as HomeFileBean
            val context = ((target as ClawMessageHolder).binding.rootLayout as LinearLayout).context
            val activity = context as? Activity
            // If the context is not an Activity, the detail screen is not opened.
            if (activity != null) {
                ClawMediaDetailActivity.start(activity, null, source as List<HomeFileBean>, bean)
            }
            Unit
        }
        else -> Unit
    }

    fun invokeView(kind: Int, target: Any?, source: Any?) {
        when (kind) {
            3 -> {
                val message = target as ClawChatMessage
                // Blank text is neither copied nor tracked.
                if (!message.text.isBlank()) {
                    val context = ((source as ClawMessageHolder).binding.rootLayout as LinearLayout).context
                    ClipboardHelper.copyText(context, message.text)
                    Analytics.trackEventWithDefaults("claw_message_copy", null, 0, 6)
                }
            }
            else -> {
                val adapter = target as GenMediaAdapter
                val item = source as HomeFileBean
                // Retry requests are ignored while the adapter has retry disabled.
                if (adapter.retryEnabled) adapter.onRetry(item)
            }
        }
    }
}
