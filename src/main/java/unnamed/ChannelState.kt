package unnamed

import android.graphics.Bitmap

/**
 * State of one claw channel (WeChat / Feishu): its connection ([pending], [active], [closing]),
 * its binding (account, session ids, bind flags) and what the settings page shows.
 */
data class ChannelState(
    val pending: Boolean = false,
    val active: Boolean = false,
    val closing: Boolean = false,
    val isCleared: Boolean = false,
    val isAwaiting: Boolean = false,
    val accountId: String? = null,
    val sessionId: String? = null,
    val fallbackSessionId: String? = null,
    val proposedSessionId: String? = null,
    val isNew: Boolean = false,
    val isBindFailed: Boolean = false,
    val showBindError: Boolean = false,
    val showLoading: Boolean = false,
    val isConnecting: Boolean = false,
    val isConnected: Boolean = false,
    val isClawOffline: Boolean = false,
    val isSessionReady: Boolean = false,
    val isAgentReady: Boolean = false,
    val isHistoryLoaded: Boolean = false,
    val bound: Boolean = false,
    val unbindFailed: Boolean = false,
    /** The bound account's id as the settings sheet shows it. */
    val userId: String? = null,
    /** The QR code of a running bind, null when none is shown. */
    val qrBitmap: Bitmap? = null,
    /** A rebind of a bound channel was scanned by another account. */
    val userChanged: Boolean = false,
    /** The QR code of the running bind expired; a new one must be requested. */
    val isExpired: Boolean = false,
) {
    val isBound: Boolean get() = bound

    /** A connect or unbind of the channel is still running, so no other may start. */
    val isBusy: Boolean get() = pending || closing || showLoading
}
