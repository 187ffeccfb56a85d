/*
 * A view model that owns a single ExoPlayer and exposes playback as a `StateFlow` of UI state,
 * plus a `SharedFlow` of one-off error events. `load` either replays the id already loaded or
 * starts `PlayMediaCoroutine`. `play` prepares from `mediaUrl` when the player is idle, or resumes
 * it otherwise. The player's listener callbacks set the loading flags, first frame, video size and
 * progress, and a polling loop refreshes progress while playback runs. `onCleared` sets `released`
 * and frees the player, after which progress updates stop.
 */
package unnamed

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.roundToInt

class VideoPlayerViewModel : ViewModel(), Player.Listener {

    val _state = MutableStateFlow(VideoPlayerUiState(0, false, false, false, 0f, "0:00", "0:00", 0L, 0, 0))
    val state: StateFlow<VideoPlayerUiState> = _state.asStateFlow()

    /**
     * Up to 8 undelivered events are buffered so `tryEmit` succeeds without suspending; with no
     * collector, events are dropped.
     */
    val _events = MutableSharedFlow<ClawMediaPlayEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<ClawMediaPlayEvent> = _events.asSharedFlow()

    val player: ExoPlayer

    /**
     * Each job slot holds at most one running load or progress loop; both are cancelled on episode
     * change and on clear.
     */
    var loadJob: Job? = null
    var progressJob: Job? = null
    /**
     * Set only in `onCleared`, so `updateProgress` stops reading from the released player.
     */
    var released = false

    // 视频播放状态
    var loading = false
    var paused = false
    var playbackEnded = false
    /**
     * While `preparing` is true, `play` only records `pendingPlay` instead of touching the player.
     */
    var preparing = false
    var pendingPlay = false

    // 视频相关数据
    var currentId: String? = null
    var requestedId: String? = null
    var mediaUrl: String? = null

    init {
        val appContext = AppGlobalsAccess.getAppContext()
        val cache = MediaCacheManager.instance.getMediaCache(appContext)
        // Reads go to the media cache first and fall back to HTTP, while `DefaultDataSource` also
        // serves local file URIs.
        val dataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
        val mediaSourceFactory = DefaultDataSource.Factory(appContext, dataSourceFactory)
        // Keeps 15 to 50 s buffered, starts after 0.5 s, and resumes after a rebuffer once 3 s are
        // buffered.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(15_000, 50_000, 500, 3_000)
            .build()
        player = ExoPlayer.Builder(appContext)
            .setMediaSourceFactory(DefaultMediaSourceFactory(mediaSourceFactory))
            .setLoadControl(loadControl)
            .build()
        // With repeat off, playback reaches `STATE_ENDED`, which the state listener handles.
        player.repeatMode = Player.REPEAT_MODE_OFF
        player.addListener(this)
    }

    /**
     * Choosing the current index does nothing; any other index stops the player and resets all
     * flags, jobs and displayed progress, but loading the new episode is left to a later `load`
     * call.
     */
    fun selectEpisode(index: Int) {
        if (_state.value.currentIndex == index) return
        paused = false
        playbackEnded = false
        pendingPlay = false
        loading = false
        requestedId = null
        loadJob?.cancel()
        progressJob?.cancel()
        mediaUrl = null
        currentId = null
        player.stop()
        player.clearMediaItems()
        _state.update {
            it.copy(
                playing = false,
                loading = false,
                hasFirstFrame = false,
                progress = 0f,
                positionText = "0:00",
                durationText = "0:00",
                durationMs = 0,
                videoWidth = 0,
                videoHeight = 0
            )
        }
        _state.update { it.copy(currentIndex = index) }
    }

    fun updateProgress() {
        if (released) return
        // An unknown duration is negative, so it is shown as 0; e.g. position 95000 of 190000 ms
        // gives progress 0.5, "1:35" and "3:10".
        val duration = player.duration.takeIf { it > 0 } ?: 0L
        val position = player.currentPosition.coerceAtLeast(0L)
        val finalPosition = if (duration > 0L) position.coerceAtMost(duration) else position
        val progress = if (duration > 0L) finalPosition.toFloat() / duration.toFloat() else 0f
        _state.update {
            it.copy(
                playing = player.isPlaying,
                progress = progress,
                positionText = formatTime(finalPosition),
                durationText = formatTime(duration),
                durationMs = duration
            )
        }
    }

    fun play() {
        if (preparing) {
            pendingPlay = true
            return
        }
        playbackEnded = false
        // In the idle state no media is prepared, so the item is set from `mediaUrl` if known;
        // `playWhenReady` is set either way.
        if (player.playbackState == Player.STATE_IDLE) {
            val url = mediaUrl
            if (url != null) {
                player.setMediaItem(MediaItem.fromUri(url.toUri()))
                player.prepare()
            }
            player.playWhenReady = true
        } else {
            // Once ended, playback restarts from the beginning.
            if (player.playbackState == Player.STATE_ENDED) {
                player.seekTo(0)
                player.play()
            } else {
                player.play()
            }
        }
        startProgressLoop()
        updateProgress()
    }

    fun load(id: String) {
        loading = true
        requestedId = id
        AudioPlayerManager.stop()
        val url = mediaUrl
        // Same id with a known URL replays without starting a new load.
        if (!url.isNullOrBlank() && currentId == id) {
            play()
            return
        }

        _state.update { it.copy(loading = true, hasFirstFrame = false) }
        // Only the most recent id's load coroutine keeps running.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            PlayMediaCoroutine(id, this@VideoPlayerViewModel)()
        }
    }

    fun startProgressLoop() {
        // An active loop is kept, so repeated calls never start a second poller.
        if (progressJob?.isActive == true) return
        progressJob = viewModelScope.launch {
            VideoPollingLoop(this@VideoPlayerViewModel)()
        }
    }

    override fun onCleared() {
        // The flag is set first so progress calls made during teardown return early, and the
        // listener is removed before the player is released.
        released = true
        loadJob?.cancel()
        progressJob?.cancel()
        player.removeListener(this)
        player.release()
        super.onCleared()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Loading is cleared only when playback starts; pausing leaves it unchanged.
        if (isPlaying) {
            startProgressLoop()
            _state.update { it.copy(loading = false) }
        }
        updateProgress()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                // Buffering shows loading only when playback is wanted, and ready clears it only
                // once actually playing.
                if (player.playWhenReady) {
                    _state.update { it.copy(loading = true) }
                }
            }

            Player.STATE_READY -> {
                if (player.isPlaying) {
                    _state.update { it.copy(loading = false) }
                }
            }

            Player.STATE_ENDED -> {
                // Pausing and seeking to 0 leaves the video at its start, so the next `play`
                // replays it.
                if (requestedId != null) {
                    playbackEnded = true
                    loading = false
                    pendingPlay = false
                    player.pause()
                    player.seekTo(0)
                    _state.update { it.copy(loading = false) }
                }
            }
        }
        updateProgress()
    }

    override fun onPlayerError(error: PlaybackException) {
        LogHelper.e(TAG, "playErr:$error")
        loading = false
        _state.update { it.copy(playing = false, loading = false) }
        // The error event is dropped if all 8 buffer slots are full.
        _events.tryEmit(ClawMediaPlayEvent.PlayError(R.string.str_claw_media_play_failed))
    }

    override fun onRenderedFirstFrame() {
        if (requestedId == null) return
        _state.update { it.copy(loading = false, hasFirstFrame = true) }
        updateProgress()
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        if (requestedId == null) return
        val size: Pair<Int, Int>? = when {
            videoSize.width <= 0 || videoSize.height <= 0 -> null
            else -> {
                // A non-positive pixel ratio is treated as square pixels.
                val pixelRatio = videoSize.pixelWidthHeightRatio.takeIf { it > 0f } ?: 1f
                val ratio = pixelRatio
                // Rotations of 90 and 270 both swap width and height; e.g. 1920x1080 with ratio 1
                // and rotation 90 becomes 1080x1920.
                val rotation = videoSize.unappliedRotationDegrees % 180
                // A 90-degree rotation swaps the displayed width and height
                if (rotation == 90) {
                    videoSize.height to (videoSize.width * ratio).roundToInt().coerceAtLeast(1)
                } else {
                    (videoSize.width * ratio).roundToInt().coerceAtLeast(1) to videoSize.height
                }
            }
        }

        if (size == null) return
        _state.update { it.copy(videoWidth = size.first, videoHeight = size.second) }
    }

    companion object {
        val TAG = "ClawMediaDetailVM"

        fun formatTime(ms: Long): String {
            // Non-positive times show "0:00"; milliseconds are cut to whole seconds, and minutes
            // never roll into hours, so 3725000 ms gives "62:05".
            if (ms <= 0L) return "0:00"
            val totalSeconds = (ms / 1000L).toInt()
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            return String.format("%d:%02d", minutes, seconds)
        }

        /** The same conversion called as VideoPlayerViewModel.toUri(value). */
        @JvmName("toUriOf")
        fun toUri(value: String): Uri = value.toUri()

        /**
         * Only http and https strings are parsed as URIs; every other string is wrapped as a local
         * file path.
         */
        fun String.toUri(): Uri {
            return when {
                startsWith("http://") || startsWith("https://") -> Uri.parse(this)
                else -> Uri.fromFile(File(this))
            }
        }
    }
}
