package unnamed

import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.source.preload.PreloadMediaSource

/**
 * Runs one of three deferred tasks, chosen by [kind]; kind 2 delivers a pending message.
 */
class DispatchRunnable(
    val target: Any,
    val time: Long,
    val kind: Int,
) : Runnable {

    /**
     * Stores the message in target and uses time as its pending id, with kind 2.
     */
    constructor(time: Long, message: String) : this(message, time, 2)

    override fun run() {
        // Kinds 0 and 1 hand time to their target; any other kind is treated as a message.
        when (kind) {
            0 -> AudioRendererEventListener.EventDispatcher.e(target as AudioRendererEventListener.EventDispatcher, time)
            1 -> PreloadMediaSource.c(target as PreloadMediaSource, time)
            else -> {
                val message = target as String
                // Only deliver if this is still the current pending message.
                if (time == PendingMessageDispatcher.pendingId && PendingMessageDispatcher.enabled) {
                    val tag = PendingMessageDispatcher.tag
                    // With no tag nothing is dispatched, but complete(time) still runs for this
                    // id.
                    if (tag != null) {
                        PendingMessageDispatcher.dispatch(tag, message, true)
                    }
                    PendingMessageDispatcher.complete(time)
                }
            }
        }
    }
}
