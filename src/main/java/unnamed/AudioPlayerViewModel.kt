/*
 * Wraps one ExoPlayer, built in init with this object as its listener, and publishes playback as a
 * UiState through a StateFlow and errors as events through a SharedFlow. User actions drive the
 * player: togglePlayback, previewSeek followed by commitSeek, and shareCurrentAudio. The
 * Player.Listener callbacks then feed changes back through updateProgress, which rebuilds the
 * state from the player. The private playWhenReady and pendingPlay fields keep the user's intent
 * across preparation and across a URL that is not known yet. onCleared sets released, cancels the
 * share and play jobs and releases the player; after that, updateProgress and commitSeek do
 * nothing.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.ResponseBody

/**
 * Drives audio playback for Claw messages. Keeps a single ExoPlayer instance per ViewModel.
 * 分享前下载到 sharedFile(filename)。
 */
class AudioPlayerViewModel() :
        ViewModel(), Player.Listener {

        /**
         * Starts idle, with every flag false, progress and duration at 0 and both times shown as
         * 0:00. Within this class only updateProgress replaces it.
         */
        val uiState = MutableStateFlow(UiState(false, false, false, 0.0f, 0L, "0:00", "0:00"))
        val uiStateFlow = uiState.asStateFlow()

        /**
         * The extra buffer of 8 lets tryEmit in onPlayerError hand over an event without
         * suspending while slow collectors catch up. There is no replay, so an event emitted while
         * nobody collects is not kept.
         */
        val events = MutableSharedFlow<PlayerEvent>(extraBufferCapacity = 8)
        val eventFlow = events.asSharedFlow()

        val player: ExoPlayer
        /**
         * When this is null or blank there is nothing to play, and togglePlayback only sets
         * pendingPlay.
         */
        var mediaUrl: String? = null
        private var pendingUrl: String? = null
        /**
         * shareCurrentAudio uses this only when mediaUrl is null. It starts empty, so a share with
         * neither value set returns at once.
         */
        var lastUrl: String = ""
        /**
         * The user's wish to play, kept apart from the player's own flag. It is false after a
         * pause, an end or an error. While it is false, onPlaybackStateChanged pauses the player
         * again whenever it reaches READY.
         */
        private var playWhenReady: Boolean = true
        /**
         * Set when play is tapped before mediaUrl exists. While it is set and mediaUrl is blank,
         * updateProgress reports buffering. A pause, the end of the track and an error each clear
         * it.
         */
        var pendingPlay = false
        private var released = false
        var playJob: kotlinx.coroutines.Job? = null
        /**
         * Guards shareCurrentAudio so that only one share runs at a time. onCleared cancels it.
         */
        private var shareJob: kotlinx.coroutines.Job? = null
        /** The job loading the current track; a new load cancels the old one. */
        var loadJob: kotlinx.coroutines.Job? = null
        var title: String = ""
        var resumeAfterPause = false
        /** Seek target (0..1) previewed while the progress strip is dragged; -1 when none. */
        private var seekRatio = -1f

        /**
         * The second argument of setAudioAttributes, true, makes ExoPlayer handle audio focus
         * itself.
         */
        init {
                player = ExoPlayer.Builder(AppGlobalsAccess.getAppContext()).build()
                player.setAudioAttributes(
                        AudioAttributes.Builder().setUsage(1).setContentType(2).build(),
                        true
                )
                player.addListener(this)
                lastUrl = ""
                playWhenReady = true
        }

        /**
         * Returns the file only if it exists and is non-empty after the copy. It returns null when
         * there is no external files directory, when the body is null, or on any failure, which is
         * logged. sharedFile empties the shared directory before the copy starts.
         */
        suspend fun downloadToShared(url: String, filename: String): File? {
                return try {
                        val file: File = sharedFile(filename) ?: return null
                        val body: ResponseBody =
                                NetworkInterceptorConfig.instance.apiService()
                                        .downloadFileFromUrl(url, 0) ?: return null
                        // use closes both streams even when copyTo throws partway through.
                        body.byteStream().use { input ->
                                FileOutputStream(file).use { output ->
                                        input.copyTo(output)
                                }
                        }

                        if (file.exists() && file.length() > 0L) file else null
                } catch (e: kotlinx.coroutines.CancellationException) {
                        // Rethrown ahead of the catch-all, so cancelling the caller stops it
                        // instead of being turned into a null result.
                        throw e
                } catch (e: Throwable) {
                        LogHelper.e("ClawAudioPlay", "share download failed:" + e)
                        null
                }
        }

        /**
         * When the player is playing, this pauses it. Otherwise it records the wish to play and
         * chooses a start by player state. IDLE prepares mediaUrl from scratch, ENDED rewinds to 0
         * and plays, and any other state simply plays. With no usable mediaUrl it only sets
         * pendingPlay, so the UI shows buffering until a URL arrives.
         */
        fun togglePlayback() {
                if (this.player.isPlaying) {
                        this.pendingPlay = false
                        this.playWhenReady = false
                        this.player.pause()
                        this.updateProgress()
                } else {
                        this.playWhenReady = true
                        val url = this.mediaUrl
                        if (!url.isNullOrBlank()) {
                                if (this.player.playbackState == Player.STATE_IDLE) {
                                        val playUrl = this.mediaUrl
                                        if (playUrl != null) {
                                                this.player.setMediaItem(
                                                        MediaItem.fromUri(AiPptArgsFactory.toUri(playUrl))
                                                )
                                                this.player.prepare()
                                                // Setting playWhenReady after prepare makes playback
                                                // start as soon as buffering reaches READY.
                                                this.player.playWhenReady = true
                                        }
                                } else if (this.player.playbackState == Player.STATE_ENDED) {
                                        this.player.seekTo(0L)
                                        this.player.play()
                                } else {
                                        this.player.play()
                                }

                                this.updateProgress()
                        } else {
                                this.pendingPlay = true
                                this.updateProgress()
                        }
                }
        }

        /**
         * Duration counts only when positive, position is clamped to 0..duration, and progress is
         * position divided by duration. Example: duration 200000 ms and position 50000 ms give
         * progress 0.25. An unknown duration gives duration 0, progress 0 and the unclamped
         * position. Nothing is written after release.
         */
        fun updateProgress() {
                val player = this.player
                if (this.released) {
                        return
                } else {
                        val total: Long = player.duration.takeIf { it > 0L } ?: 0L
                        val rawPosition: Long = player.currentPosition.coerceAtLeast(0L)
                        val position = if (total > 0L) rawPosition.coerceAtMost(total) else rawPosition
                        val progress =
                if (total > 0L) position.toFloat() / total.toFloat() else 0.0f
                        // If another thread changes uiState between the read and compareAndSet,
                        // the loop reads again and retries. This way no concurrent update is
                        // overwritten by a stale copy.
                        while (true) {
                                val current = this.uiState.value
                                // buffering is true in STATE_BUFFERING, and also while a play
                                // request is waiting for a URL.
                                val newState =
                                        current.copy(
                                                playing = player.isPlaying,
                                                buffering =
                        player.playbackState ==
                                                Player.STATE_BUFFERING ||
                                                                this.pendingPlay &&
                                                                this.mediaUrl
                                                                        .isNullOrBlank(),
                                                progress = progress,
                                                durationMs = total,
                                                positionText = AiPptArgsFactory.formatDuration(position),
                                                durationText = AiPptArgsFactory.formatDuration(total)
                                        )
                                if (this.uiState.compareAndSet(
                                                current,
                                                newState
                                        )
                                ) {
                                        return
                                }
                        }
                }
        }

        /**
         * Read from the last published state, so it stays 0 until updateProgress has seen a
         * positive duration.
         */
        val durationMs: Long get() = uiState.value.durationMs

        suspend fun loadAudio(url: String, needPresign: Boolean) = prepareAudioPlayback(url, needPresign)

        /**
         * Only records the target, clamped to 0..1; for example 1.3 becomes 1.0 and -0.2 becomes
         * 0. The player does not move until commitSeek.
         */
        fun previewSeek(ratio: Float) {
                seekRatio = ratio.coerceIn(0f, 1f)
        }

        /** Moves the player to the previewed ratio once the finger is lifted. */
        fun commitSeek() {
                // The target is read and reset first, so a second commit without a new preview
                // does nothing. There is no seek when no preview is pending, after release, or
                // while the duration is unknown. Example: ratio 0.4 on a 180000 ms track seeks to
                // 72000 ms.
                val ratio = seekRatio
                seekRatio = -1f
                if (ratio < 0f || released) return
                val total = player.duration.takeIf { it > 0L } ?: return
                player.seekTo((total * ratio).toLong())
                updateProgress()
        }

        /** Shares the playing file (or the requested URL before it resolves); one share at a time. */
        fun shareCurrentAudio() {
                if (shareJob?.isActive == true) return
                // lastUrl is used only when mediaUrl is null. A blank but non-null mediaUrl is
                // kept and ends the call on the next line.
                val path = mediaUrl ?: lastUrl
                if (path.isBlank()) return
                // The job runs in viewModelScope, so clearing the ViewModel cancels it as well.
                shareJob = viewModelScope.launch { AudioShareCoroutine(this@AudioPlayerViewModel, path).run() }
        }

        override fun onCleared() {
                // released is set first, so listener callbacks that arrive during teardown skip
                // updateProgress. The listener is removed before the player is released.
                this.released = true
                this.shareJob?.cancel(null)
                this.playJob?.cancel(null)
                this.player.removeListener(this)
                this.player.release()
                super.onCleared()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
                this.updateProgress()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                        this.pendingPlay = false
                        // Ending leaves the player paused at 0, so the next toggle plays from the
                        // start without preparing again. It pauses before the seek: a seek that
                        // still plays would run on past 0 before the pause reached the player.
                        this.playWhenReady = false
                        this.player.pause()
                        this.player.seekTo(0L)
                }

                // Keeps a user pause once the player reaches READY, for example after buffering or
                // after the rewind above, in case the player's own play flag is still set.
                if (playbackState == Player.STATE_READY && !this.playWhenReady) {
                        this.player.pause()
                }

                this.updateProgress()
        }

        override fun onPlayerError(error: PlaybackException) {
                LogHelper.e("ClawAudioPlay", "playErr:$error")
                // Clears any pending or wished-for playback, so a later READY is paused. It then
                // emits a single error event carrying the play-failed string resource.
                this.pendingPlay = false
                this.playWhenReady = false
                this.events.tryEmit(ErrorEvent(R.string.str_claw_audio_play_failed))
                this.updateProgress()
        }

        companion object {
                const val STATE_FLAG_NONE = 0

                /** How often the progress is refreshed while playing, in ms. */
                const val INTERVAL = 500L

                /** Clears the shared directory and returns the target file inside it. */
                @JvmStatic
                fun sharedFile(filename: String): File? {
                        val externalFilesDir: File = AppGlobalsAccess.getAppContext().getExternalFilesDir("Shared") ?: return null
                        // Only plain files are deleted; subdirectories are left in place. So each
                        // call removes the file written by the previous share before naming the
                        // new one.
                        if (externalFilesDir.exists() && externalFilesDir.isDirectory) {
                                val listFiles: Array<File>? = externalFilesDir.listFiles()
                                if (listFiles != null) {
                                        for (file in listFiles) {
                                                if (file.isFile) {
                                                        file.delete()
                                                }
                                        }
                                }
                        } else {
                                externalFilesDir.mkdirs()
                        }

                        return File(externalFilesDir, filename)
                }
        }
}
