package unnamed

import android.content.Context

/**
 * The carry-video page's channel (tab): the one shown, and one requested from elsewhere (a record
 * opened while the page lives), which the page switches to when it resumes.
 */
object CarryChannelState {
    @JvmStatic
    var currentChannel: CarryChannel = CarryChannel.ORIGINAL_COMMERCE

    @JvmStatic
    var pendingChannel: CarryChannel? = null

    /** Called by the page when its tab changes. */
    @JvmStatic
    fun setChannel(context: Context, channel: CarryChannel) {
        currentChannel = channel
    }
}
