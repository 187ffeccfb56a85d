package unnamed

import android.widget.ImageView
import android.widget.ProgressBar

/** The loading indicator of a [com.solrodor.kmzs.widget.VoiceStatusView] (shown while the voice is requested). */
typealias LoadingView = ProgressBar

/** The voice button of a [com.solrodor.kmzs.widget.VoiceStatusView], shown again when a voice request failed. */
typealias VoiceErrorView = ImageView

object Constant {
    /** How many times a reply's voice request may be retried. */
    const val MAX_RETRY_COUNT = 3
}
