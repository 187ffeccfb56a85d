package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Counts down from 60 seconds, showing the remaining time during the last 10 seconds
 * and dismissing the view when it reaches zero.
 */
internal class VoiceAsrCountdownCoroutine(
    private val view: VoiceAsrView,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val residueSeconds = 60

        // This loop runs 61 times, from 60 down to 0, with about one second between values.
        for (seconds in residueSeconds downTo 0) {

            // The countdown text is shown for the values 10 through 0.
            if (seconds <= 10) {
                view.binding.tvResidueInfo.alpha = 1f
                view.binding.tvResidueInfo.text =
                    getFormattedString(R.string.str_residue_seconds_info, seconds.toString())
            }

            if (seconds > 0) {
                delay(1000L)
            }
            // Dismiss right after 0 is shown, without a further delay.
            if (seconds == 0) {
                view.dismissWithAnimation()
            }
        }
    }
}
