/*
 * Maps a play count to playback states. A positive count emits START at once. Otherwise it waits
 * stopDelayMillis, emits STOP and waits resetDelayMillis only when that delay is positive, then
 * emits STOP_AND_RESET_REPLAY_CACHE.
 */
package unnamed

class PlaybackStateEmitter(val timing: PlaybackDelays) {

    suspend fun emit(
        collector: FlowCollector<PlaybackState>,
        playCount: Int
    ) {
        if (playCount > 0) {
            collector.emit(PlaybackState.START)
        } else {
            delay(timing.stopDelayMillis)
            if (timing.resetDelayMillis > 0) {
                collector.emit(PlaybackState.STOP)
                delay(timing.resetDelayMillis)
            }
            collector.emit(PlaybackState.STOP_AND_RESET_REPLAY_CACHE)
        }
    }
}
