package unnamed

import androidx.annotation.StringRes

/** A one-off event of the claw media player. */
sealed class ClawMediaPlayEvent {
    /** Playback failed; [messageRes] is the text to show. */
    data class PlayError(@StringRes val messageRes: Int) : ClawMediaPlayEvent()
}
