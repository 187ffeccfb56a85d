/*
 * Plays a reference video full screen from the URI in the intent extra, and finishes at once when
 * that extra is missing or blank. onCreate sets black system bars and shows a cover through Glide.
 * onStart builds an ExoPlayer when none exists, onResume resumes it, onPause saves the position
 * and play flag, and onStop releases it. The saved fields let the next onStart rebuild the player
 * at the same place, and audioEnabled keeps the mute choice across rebuilds.
 */
package com.solrodor.kmzs.business.carryvideo.product

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import unnamed.ActivityReferenceVideoPreviewBinding
import unnamed.ReferenceVideoPlayerListener

class ReferenceVideoPreviewActivity : AppCompatActivity() {
    lateinit var binding: ActivityReferenceVideoPreviewBinding
    private var player: ExoPlayer? = null
    private var videoUri: Uri? = null
    private var playbackPosition: Long = 0
    private var playWhenReady = true
    private var audioEnabled = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = getColor(R.color.black)
        window.navigationBarColor = getColor(R.color.black)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
        binding = ActivityReferenceVideoPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        videoUri = intent.getStringExtra(EXTRA_VIDEO_URI)
            ?.takeIf { it.isNotBlank() }
            ?.let(Uri::parse)
        if (videoUri == null) {
            finish()
            return
        }

        binding.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        Glide.with(this)
            .load(videoUri)
            .fitCenter()
            .into(binding.ivCover)
    }

    override fun onStart() {
        super.onStart()
        // Guards the case where onCreate finished without a URI.
        val uri = videoUri ?: return
        if (player == null) {
            binding.ivCover.alpha = 1f
            binding.ivCover.visibility = View.VISIBLE
            // The player gets the view, listener, media, saved position and play flag before
            // prepare(); the playerView cast throws ClassCastException if it is not a PlayerView.
            player = ExoPlayer.Builder(this).build().apply {
                (binding.playerView as PlayerView).player = this
                addListener(ReferenceVideoPlayerListener(this@ReferenceVideoPreviewActivity))
                setMediaItem(MediaItem.fromUri(uri))
                // Seeks before prepare so a rebuilt player resumes at the saved position, or at 0
                // on the first start.
                seekTo(playbackPosition)
                // The qualified this reads the activity's saved flag, not the player's own
                // property of the same name.
                playWhenReady = this@ReferenceVideoPreviewActivity.playWhenReady
                prepare()
            }
            // 挂声音切换按钮
            binding.playerView.findViewById<AppCompatImageView?>(R.id.btnAudio)?.let { audioButton ->
                audioButton.setOnClickListener {
                    audioEnabled = !audioEnabled
                    player?.volume = if (audioEnabled) 1f else 0f
                }
                // Applies the remembered audio state to each new player, so a mute survives a
                // rebuild; without a btnAudio in the controller this block is skipped and the
                // volume stays at its default.
                player?.volume = if (audioEnabled) 1f else 0f
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A video the user had paused stays paused on return.
        if (playWhenReady) player?.play()
    }

    override fun onPause() {
        player?.let {
            // Read before pause(), which sets the player's playWhenReady to false.
            playWhenReady = it.playWhenReady
            playbackPosition = it.currentPosition
            it.pause()
        }
        super.onPause()
    }

    /**
     * Detaching the view before release keeps it from holding a released player, and clearing
     * player makes the next onStart build a fresh one.
     */
    override fun onStop() {
        (binding.playerView as PlayerView).player = null
        player?.release()
        player = null
        super.onStop()
    }

    companion object {
        private const val EXTRA_VIDEO_URI = "extra_video_uri"
    }
}
