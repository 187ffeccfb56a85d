/*
 * Resolves a media id to a playable address and loads it into the view model's player. It starts
 * playback only if this request is still the current one. A request counts as current while
 * loading is set and requestedId still equals this url.
 */
package unnamed

import androidx.media3.common.MediaItem
import com.solrodor.kmzs.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

class PlayMediaCoroutine(
  private val url: String,
  private val videoInfo: VideoPlayerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val resolved = PresignStore.resolveUrl(url)
        // A newer request may have replaced this one while resolveUrl suspended; if so, the result
        // is dropped and no state changes.
        if (!videoInfo.loading || videoInfo.requestedId != url) return
        // A null or blank address goes to the failure path.
        if (resolved != null && !resolved.isBlank()) {
            videoInfo.currentId = url
            videoInfo.mediaUrl = resolved
            val mediaItem = MediaItem.fromUri(VideoPlayerViewModel.toUri(resolved))
            val player = videoInfo.player
            player.setMediaItem(mediaItem)
            player.prepare()
            // The request is checked again here. If it changed, the new item stays prepared but
            // play is not called.
            if (videoInfo.loading && videoInfo.requestedId == url) {
                videoInfo.play()
                return
            }
            return
        }
        // No playable address: reset the pending playback and report the failure
        videoInfo.loading = false
        videoInfo.pendingPlay = false
        // The state flow is updated as well as the plain fields, so its observers see loading end.
        videoInfo._state.update { it.copy(loading = false) }
        videoInfo._events.tryEmit(ClawMediaPlayEvent.PlayError(R.string.str_claw_media_play_failed))
    }

    /** Run from the view model's launch block: the load runs in its own child scope. */
    suspend operator fun invoke() = coroutineScope { invoke(this) }
}
