/*
 * A process-wide singleton wraps one lazily built ExoPlayer so that one audio URI is loaded at a
 * time, and calling play() again with the same URI toggles between pause and resume. play() builds
 * the player on first use and registers this object as its listener. It then either loads a new
 * media item or flips the current one, and playback actually begins only when the listener sees
 * STATE_READY. Starts and resumes report 2 to statusCallback, while pause, stop, end and error
 * report 0.
 */
package unnamed

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.solrodor.kmzs.bean.VoiceSpeedLevel
import com.talmevan.kitcommon.log.LogHelper

object AudioPlayerManager : Player.Listener {

    var player: ExoPlayer? = null

    var lastUri: String? = null
    var statusCallback: ChatWatcher? = null
    var speed = VoiceSpeedLevel.TWO
    var state: PlayState = PlayState.IDLE
        set(value) {
            field = value
        }

    fun pause() {
        // Acts only while the player is really playing, so pausing an idle or stopped player
        // leaves state alone and sends no callback.
        if (true == player?.isPlaying) {
            player?.pause()
            state = PlayState.PAUSED
            statusCallback?.apply {
                updateChatState(chat, 0)
            }
        }
    }

    /**
     * Reports 0 and sets STOPPED even when nothing was playing.
     */
    fun stop() {
        player?.stop()
        state = PlayState.STOPPED
        statusCallback?.apply {
            updateChatState(chat, 0)
        }
    }


    fun play(uri: String) {
        // Building a new player clears lastUri and state, so a remembered URI is never taken as
        // already loaded into it.
        if (player == null) {
            lastUri = null
            state = PlayState.IDLE
            player = ExoPlayer.Builder(AppContextHolder.getAppContext()).build().apply {
                addListener(this@AudioPlayerManager)
            }
        }


        speed = speed
        // The speed level is applied on every call, so a speed changed between calls takes effect
        // on the next play().
        player?.setPlaybackSpeed(speed.level)
        LogHelper.e(
            "AppExoPlayer",
            "mLastUri == uri?" + (lastUri == uri) + ", mPlayStatus:" + state
        )
        // A different URI stops the current one and prepares the new item, and
        // onPlaybackStateChanged starts it once STATE_READY arrives.
        if (lastUri != uri) {
            stop()
            lastUri = uri
            state = PlayState.PREPARING
            val media: MediaItem = MediaItem.fromUri(uri)
            player?.setMediaItem(media)
            player?.prepare()
        } else {

            if (player?.isPlaying == true) {
                pause()

            } else if (state == PlayState.PAUSED) {
                player?.play()
                state = PlayState.STARTED
                statusCallback?.apply {
                    updateChatState(chat, 2)
                }
            } else {
                // This is the same URI while it is neither playing nor paused, for example ended,
                // stopped or errored, so it is reloaded from the start.
                stop()
                lastUri = uri
                state = PlayState.PREPARING
                val media: MediaItem = MediaItem.fromUri(uri)
                player?.setMediaItem(media)
                player?.prepare()

            }

        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {

        when (playbackState) {
            Player.STATE_IDLE -> {
                LogHelper.e("AppExoPlayer", "STATE_IDLE")
                state = PlayState.IDLE
            }

            Player.STATE_BUFFERING -> {
                LogHelper.e("AppExoPlayer", "STATE_BUFFERING")

            }

            // Playback starts straight away on READY, passing through PREPARED to STARTED, and the
            // callback is told 2.
            Player.STATE_READY -> {
                LogHelper.e("AppExoPlayer", "STATE_READY:" + (player?.isPlaying == true))
                state = PlayState.PREPARED
                player?.play()
                state = PlayState.STARTED
                statusCallback?.apply {
                    updateChatState(chat, 2)
                }

            }
            Player.STATE_ENDED -> {
                LogHelper.e("AppExoPlayer", "STATE_ENDED")
                state = PlayState.END
                statusCallback?.apply {
                    updateChatState(chat, 0)
                }
            }
        }
    }

    /**
     * An error leaves the player and lastUri in place, so the next play() of the same URI takes
     * the final else branch and reloads it.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        LogHelper.e("AppExoPlayer", "playErr:$error")
        state = PlayState.ERROR
        statusCallback?.apply {
            updateChatState(chat, 0)
        }
    }
}
