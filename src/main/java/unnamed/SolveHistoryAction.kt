/*
 * Carries out solve-history events for a SolveHistoryFragment. The mode is fixed when the object
 * is built. invoke(Any) casts its argument to the type that mode expects and passes it to a typed
 * overload. Those overloads finish the host activity, ask for confirmation before clearing the
 * history, or open SolveDetailActivity for a card.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.business.camera.solve.detail.SolveDetailActivity

class SolveHistoryAction(
    val host: SolveHistoryFragment,
    val mode: Int,
) : Function1<Any, Unit> {
    // 0: close page, 1: clear history, 2: open a history card, otherwise: back press
    override fun invoke(p1: Any) {
        when (mode) {
            // An argument of the wrong type for the mode throws ClassCastException.
            0, 1 -> invoke(p1 as View)
            2 -> invoke(p1 as ResultCard)
            else -> invoke(p1 as OnBackPressedCallback)
        }
    }

    private operator fun invoke(callback: OnBackPressedCallback) {
        host.activity.finish()
    }

    operator fun invoke(view: View) {
        when (mode) {
            0 -> host.activity.finish()
            else -> {
                // With no items, nothing is logged and no dialog is shown.
                if (host.items.isEmpty()) return
                Analytics.trackEventWithDefaults("solvehistory_clear_click")
                val context = host.activity
                val dialog = DeleteSolveHistoryDialog(context)
                // The clear runs only if the dialog invokes its callback, which calls
                // SolveHistoryBinder with mode 0.
                val confirmAction = SolveHistoryBinder(host, 0)
                dialog.callback = { confirmAction() }
                dialog.show()
            }
        }
    }

    private operator fun invoke(item: ResultCard) {
        Analytics.trackEventWithDefaults("solvehistory_detail_click")
        val context = host.activity
        val sessionId = item.sessionId
        val messageId = item.messageId
        val intent = Intent(context, SolveDetailActivity::class.java)
        // The session and message ids go to the detail screen as extras under key_session_id and
        // key_message_id.
        intent.putExtra("key_session_id", sessionId)
        intent.putExtra("key_message_id", messageId)
        ContextCompat.startActivity(context, intent, null)
    }
}
