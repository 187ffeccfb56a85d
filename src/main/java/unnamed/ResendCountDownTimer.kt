package unnamed

import android.os.CountDownTimer
import com.solrodor.kmzs.business.product.point.RenewalProtocolNewDialog
import com.solrodor.kmzs.widget.CountdownTimerView

/**
 * The subscribe pages' two countdowns: the offer timer shown in a [CountdownTimerView], and the
 * renewal-protocol dialog's wait before its confirm button can be pressed.
 */
class ResendCountDownTimer private constructor(
    millis: Long,
    interval: Long,
    private val timerView: CountdownTimerView?,
    private val dialog: RenewalProtocolNewDialog?,
) : CountDownTimer(millis, interval) {

    /** Counts [millis] down in the view, to the hundredth of a second it shows. */
    constructor(millis: Long, timerView: CountdownTimerView) : this(millis, 10L, timerView, null)

    /** Keeps the dialog's confirm button disabled for [CONFIRM_WAIT_MS]. */
    constructor(dialog: RenewalProtocolNewDialog) : this(CONFIRM_WAIT_MS, 1000L, null, dialog)

    override fun onTick(millisUntilFinished: Long) {
        timerView?.updateDisplay(millisUntilFinished)
    }

    override fun onFinish() {
        timerView?.updateDisplay(0)
        timerView?.onCountdownFinish?.invoke()
        dialog?.enableConfirm()
    }

    companion object {
        const val CONFIRM_WAIT_MS = 3000L
    }
}
