package unnamed

import java.io.File

/** One-off events of the audio player for its page: a message to show, or a file to share. */
sealed class PlayerEvent

/** Shows the string [messageRes]. */
data class ErrorEvent(val messageRes: Int) : PlayerEvent()

/** Shares the downloaded [file] as [mimeType]. */
data class ShareData(val file: File, val mimeType: String) : PlayerEvent()
