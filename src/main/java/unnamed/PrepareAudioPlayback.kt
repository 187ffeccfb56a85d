/*
 * Loads an audio URL into the view model's player and applies any pending play request. It then
 * keeps one coroutine that refreshes progress every INTERVAL while the player is playing.
 */
package unnamed

import java.io.File
import android.net.Uri
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import com.solrodor.kmzs.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

suspend fun AudioPlayerViewModel.prepareAudioPlayback(
    audioUrl: String,
    autoPlay: Boolean
) {
    // The URL is resolved through PresignStore only when autoPlay is set and the URL counts as
    // direct. Otherwise it is used unchanged.
    val url = if (autoPlay && PresignStore.isDirectUrl(audioUrl)) PresignStore.resolveUrl(audioUrl) else audioUrl
    // A null or blank result cancels the pending play, emits a playback-failed error and refreshes
    // progress.
    if (url.isNullOrBlank()) {
        pendingPlay = false
        events.tryEmit(ErrorEvent(R.string.str_claw_audio_play_failed))
        updateProgress()
        return
    }
    mediaUrl = url
    // A local path plays from its file; anything else is a URI.
    val item = MediaItem.fromUri(if (url.startsWith("/")) Uri.fromFile(File(url)) else Uri.parse(url))
    player.apply {
        setMediaItem(item)
        prepare()
        playWhenReady = pendingPlay
        if (pendingPlay) uiState.value = uiState.value.copy(playing = true)
    }
    // A new ticker starts only when none is active, so repeated calls do not stack loops.
    if (playJob?.isActive != true) {
        playJob = viewModelScope.launch {
            while (isActive) {
                delay(AudioPlayerViewModel.INTERVAL)
                if (player.isPlaying) {
                    updateProgress()
                }
            }
        }
    }
    updateProgress()
}
