package unnamed

import androidx.annotation.StringRes
import kotlinx.coroutines.channels.SendChannel

/**
 * One-off effects of the claw chat's file actions (share, open, download to the device), sent
 * through ClawChatViewModel.effectChannel for the screen to carry out or toast.
 */
sealed class ShareContent

/** The same effects under the names the open and download results use. */
typealias ShareAction = ShareContent

typealias DownloadResult = ShareContent

typealias ShareFile = Share

/** A file is being fetched: the screen shows its loading dialog until [HideLoadingEvent]. */
object ShowLoadingEvent : ShareContent()

object HideLoadingEvent : ShareContent()

/** A file action failed; the screen toasts [resId]. */
data class PicFailEvent(@StringRes val resId: Int) : ShareContent()

/** [SendChannel.send] under the name the file actions use: queues [element], suspending while the channel is full. */
suspend fun <E> SendChannel<E>.emit(element: E) = send(element)
