package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawChatMessage

class DispatchLambda(
    private val kind: Int,
    private val captured: Any,
) : Function1<Any?, Any?> {
    /**
     * captured must match kind, or the cast throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Days 0 to 5 map to their own strings; any other value, negative included, gets
            // weekday_6.
            val day = (p1 as Number).toInt()
            (captured as ClawTimingFormatter).context.getString(
                when (day) {
                    0 -> R.string.str_claw_timing_weekday_0
                    1 -> R.string.str_claw_timing_weekday_1
                    2 -> R.string.str_claw_timing_weekday_2
                    3 -> R.string.str_claw_timing_weekday_3
                    4 -> R.string.str_claw_timing_weekday_4
                    5 -> R.string.str_claw_timing_weekday_5
                    else -> R.string.str_claw_timing_weekday_6
                },
            )
        }
        1 -> {
            p1 as View
            (captured as ActionDialog).dismiss()
            Unit
        }
        2 -> {
            p1 as View
            (captured as ActionHost).getController().handle()
            Unit
        }
        else -> {
            // Only the argument type is checked; the captured message is returned unchanged.
            p1 as ClawChatMessage
            captured as ClawChatMessage
        }
    }
}

/** The claw automation labels: weekday names read from its context (DispatchLambda kind 0). */
typealias ClawTimingFormatter = AutomationLabels

/** A page whose controller takes a clicked action (DispatchLambda kind 2). */
interface ActionHost {
    fun getController(): ActionController
}

/** Runs the action its host was clicked for. */
fun interface ActionController {
    fun handle()
}
